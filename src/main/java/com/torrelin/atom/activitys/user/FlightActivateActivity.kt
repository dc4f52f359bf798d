/*
 * Runs a flight activation flow in one container, swapping among five fragments according to the
 * integer status held in the view model's uomStatusLive. initData seeds the view model from
 * connection state, device state and the launching intent, then requests summary info and an
 * activation check. initObserver turns those responses into reportLive and faultLive.
 * finishWithResult later reads these to decide whether to post an activation event and open a care
 * bind or care buy screen. The view model listens for key commands from initListener until
 * onDestroy removes it.
 */
package com.torrelin.atom.activitys.user

import android.content.Intent
import android.view.View
import androidx.activity.viewModels
import com.lorrovia.common.base.BaseActivity
import com.torrelin.atom.R
import com.torrelin.atom.bean.ActivateBus
import com.torrelin.atom.bean.LoginBus
import com.torrelin.atom.fragments.user.FlightActiveFailFragment
import com.torrelin.atom.fragments.user.FlightActiveFragment
import com.torrelin.atom.fragments.user.FlightActivePrivacyFragment
import com.torrelin.atom.fragments.user.FlightActiveSuccessFragment
import com.torrelin.atom.fragments.user.UomPrivacyFragment
import com.torrelin.atom.utils.LoginUtil
import com.torrelin.map.utils.MapUtil
import com.torrelin.network.model.CommonRequestData
import com.torrelin.network.model.getOrNull
import unnamed.ConnectState
import unnamed.ConnectionManager
import unnamed.DeviceState
import unnamed.EventBus
import unnamed.EventBus2
import unnamed.FlightActivateViewModel
import unnamed.FragmentTransactions
import unnamed.FrameBinding
import unnamed.KeyCommandSender
import unnamed.LoginResult
import unnamed.NetworkType
import unnamed.ResultCode
import unnamed.CareWebNavigator

class FlightActivateActivity : BaseActivity<FrameBinding>() {
    override fun getLayoutId(): Int = R.layout.activity_flight_activate

    override fun initView() {
    }

    private val viewModel: FlightActivateViewModel by viewModels()
    /**
     * Each fragment is created the first time its status appears and then reused, so repeated
     * switches to one status show the same instance.
     */
    private var privacyFragment: FlightActivePrivacyFragment? = null
    private var activeFragment: FlightActiveFragment? = null
    private var successFragment: FlightActiveSuccessFragment? = null
    private var failFragment: FlightActiveFailFragment? = null
    private var uomPrivacyFragment: UomPrivacyFragment? = null

    override fun initData() {
        // A snapshot of the control state; the connectState observer closes the screen if this is
        // anything but FLIGHT_CONNECT, unless the status is 3.
        viewModel.connectState.value = ConnectionManager.getInstance().getControlState()
        val flightState = viewModel.flightState
        flightState.value = DeviceState.getState()
        // Both profile reads fall back to false when no flight profile is available.
        viewModel.faultFlag = DeviceState.getFlightProfile()?.isUomRegistered ?: false
        viewModel.uomActive = viewModel.isFlightActivated()
        viewModel.hasUsedFlight = DeviceState.getFlightProfile()?.isChina ?: false
        viewModel.isRetryable = MapUtil.isInChina()
        intent?.let {
            // A missing extra reads as 0, the same as an explicit zero.
            val flightFaultTag = it.getLongExtra(
                "flight_fault",
                0L
            )

            // A positive tag, for example 12, is stored as the summary text "12" and sets
            // checkActivate to 4 and the status to 3, which shows the failure fragment. Otherwise
            // the status is 4 (UomPrivacyFragment) when already activated, else 0
            // (FlightActivePrivacyFragment).
            if (flightFaultTag > 0) {
                viewModel.uomSummaryLive.value = "$flightFaultTag"
                viewModel.checkActivateLiveData.value = 4
                viewModel.uomStatusLive.value = 3
            } else {
                if (viewModel.uomActive)
                    viewModel.uomStatusLive.value = 4
                else
                    viewModel.uomStatusLive.value = 0

            }
        }
        viewModel.fetchSummaryInfo()
        // The activation check runs only when a flight serial is available; without it reportLive
        // stays empty, and finishWithResult then sees a null report.
        viewModel.getFlightSn()?.let {
            viewModel.checkActivate(CommonRequestData(it))
        }
        // Each NetworkType event overwrites flightVersionCache; the subscription is bound to this
        // activity.
        EventBus.subscribe(this, NetworkType::class.java) { t ->
            viewModel.flightVersionCache.value = t

        }

    }

    override fun initObserver() {
        // A login event repeats both requests, so summary and activation data match the signed-in
        // account.
        registerSimpleRxBus(LoginBus::class.java){
            if (it.isLogin){
                viewModel.fetchSummaryInfo()
                viewModel.getFlightSn()?.let {
                    viewModel.checkActivate(CommonRequestData(it))
                }
            }
        }
        viewModel.connectState.observe(this) { connState ->
            if(connState != ConnectState.FLIGHT_CONNECT){
                // Status 3 keeps the failure screen open after the connection drops.
                if (viewModel.uomStatusLive.value!=3){
                    finish()
                }
            }
        }
        // Any toast or navigation event ends the screen through finishWithResult.
        viewModel.toastEvents.observe(this) {
            finishWithResult()
            finish()
        }
        viewModel.navigationEvents.observe(this) {
            finishWithResult()
            finish()
        }
        // Mapping: 0 privacy, 1 activation, 2 success, 3 failure, 4 UOM privacy; any other value
        // leaves the container unchanged.
        viewModel.uomStatusLive.observe(this) { state ->
            when (state) {
                0 -> {
                    if (privacyFragment == null) {
                        privacyFragment = FlightActivePrivacyFragment()
                    }
                    FragmentTransactions.replace(supportFragmentManager, R.id.flContainer, privacyFragment!!)
                }
                1 -> {
                    if (activeFragment == null) {
                        activeFragment = FlightActiveFragment()
                    }
                    FragmentTransactions.replace(supportFragmentManager, R.id.flContainer, activeFragment!!)
                }
                2 -> {
                    if (successFragment == null) {
                        successFragment = FlightActiveSuccessFragment()
                    }
                    FragmentTransactions.replace(supportFragmentManager, R.id.flContainer, successFragment!!)
                }
                3 -> {
                    if (failFragment == null) {
                        failFragment = FlightActiveFailFragment()
                    }
                    FragmentTransactions.replace(supportFragmentManager, R.id.flContainer, failFragment!!)
                }
                4 -> {
                    if (uomPrivacyFragment == null) {
                        uomPrivacyFragment = UomPrivacyFragment()
                    }
                    FragmentTransactions.replace(supportFragmentManager, R.id.flContainer, uomPrivacyFragment!!)
                }
            }
        }

        // Only the first care entry that passes isFlightSnMissing and whose flightProduct matches
        // the report's, ignoring case, becomes faultLive; return@observe stops the scan there. A
        // match depends on reportLive already being set when the summary arrives.
        viewModel.summaryInfoLive.observe(this) { info ->
            if (info?.code == ResultCode.SUCCESS.code.toInt()) {
                info.getOrNull()?.cares?.forEach { care ->
                    if (CareWebNavigator.isFlightSnMissing(care) && care.flightProduct.equals(viewModel.reportLive.value?.flightProduct, true)) {
                        viewModel.faultLive.value = care
                        return@observe
                    }
                }
            }
        }
        viewModel.checkActivateLive.observe(this) { info ->
            if (info?.code == ResultCode.SUCCESS.code.toInt()) {
                // Only a successful response that has data replaces reportLive; failures keep the
                // previous report.
                info.data?.let {
                    viewModel.reportLive.value = it
                }
            }
        }
    }

    override fun initListener() {
        KeyCommandSender.getInstance().addListener(viewModel)
    }

    override fun initViewBinding(root: View): FrameBinding = FrameBinding.bind(root)

    override fun onDestroy() {
        super.onDestroy()
        KeyCommandSender.getInstance().removeListener(viewModel)
    }

    private fun finishWithResult() {
        // Status 2 is the success path. There, a flight already activated before this screen
        // opened exits without posting an event. Otherwise ActivateBus(true) is posted before any
        // care offer is checked.
        if (viewModel.uomStatusLive.value == 2) {
            if (viewModel.uomActive){
                return
            }
            EventBus2.getInstance().sendEvent(
                ActivateBus(true)
            )
            // No care offer is shown when buyCareEnabled is true, the user is signed out, or the
            // report marks the flight as used.
            if (viewModel.buyCareEnabled || !LoginUtil.isLoggedIn()) {
                return
            }
            if (viewModel.isFlightUsed(viewModel.reportLive.value)) {
                return
            }
            val buySwitch = viewModel.isBuyCareSwitchOn(viewModel.reportLive.value)
            if (buySwitch || viewModel.faultLive.value != null) {
                // A replaced flight opens CareBindActivity only when faultLive holds a care. If
                // the buy switch is on but faultLive is null, nothing opens.
                if (intent.getBooleanExtra("is_replaced", false)) {
                    viewModel.faultLive.value?.let { careInfo ->
                        val intent = Intent(this, CareBindActivity::class.java)
                        intent.putExtra("flightSN", viewModel.getFlightSn())
                        intent.putExtra("careBindInfo", careInfo)
                        registerActivityForSimpleResult(intent)
                    }
                } else {
                    val intent = Intent(this, CareBuyActivity::class.java)
                    intent.putExtra("careBuySkip", true)
                    intent.putExtra("flightSN", viewModel.getFlightSn())
                    intent.putExtra("canBuyCare", buySwitch)
                    // The time limit falls back to 72 when there is no report or its careTimeLimit
                    // is null.
                    intent.putExtra("careTimeLimit", viewModel.reportLive.value?.careTimeLimit ?: 72)
                    intent.putExtra("careBindInfo", viewModel.faultLive.value)
                    startActivity(intent)
                }
            }


        } else {
            // Any status other than 2 returns the login state as the result code.
            if (!LoginUtil.isLoggedIn()) {
                setResult(LoginResult.SIGN_OUT.code)
            } else {
                setResult(LoginResult.LOGGED_IN.code)
            }
        }
        // The early returns above skip this call; the observers that call finishWithResult call
        // finish themselves afterwards.
        finish()
    }

    companion object
}
