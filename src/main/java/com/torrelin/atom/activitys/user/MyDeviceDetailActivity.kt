/*
 * Shows the details of one aircraft, identified by the "flightSN" intent extra, in three tabs:
 * device info, 4G info and value services. Flight, summary and connection data arrive as LiveData
 * on the DeviceInfoViewModel; login, activation, care-purchase and bind bus events each trigger a
 * fresh requestFlight call, whose result comes back through those observers.
 * dispatchFlightSelected and applyCareStatus turn the flight into a CareState and may start a
 * countdown of the remaining care-purchase window. initView must assign the fragment manager
 * before initData checks the first radio button, because that check drives switchFragment through
 * the radio group listener.
 */
package com.torrelin.atom.activitys.user

import android.view.View
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.lorrovia.common.base.BaseActivity
import com.lorrovia.common.utils.CountDownController
import com.zenlenix.log.LogUtil
import com.torrelin.atom.R
import com.torrelin.atom.bean.ActivateBus
import com.torrelin.atom.bean.CareBuyBus
import com.torrelin.atom.bean.LoginBus
import com.torrelin.atom.bean.UomActivateBus
import com.torrelin.atom.bean.bus.FlightBindCareBus
import com.torrelin.atom.fragments.user.A4GInfoFragment
import com.torrelin.atom.fragments.user.DeviceInfoFragment
import com.torrelin.atom.fragments.user.DeviceValueServiceFragment
import com.torrelin.atom.model.Flight
import com.torrelin.atom.model.SummaryInfo
import com.torrelin.atom.model.UomStatusRequest
import com.torrelin.atom.utils.LoginUtil
import com.torrelin.map.utils.MapUtil
import com.torrelin.network.model.CommResponse
import com.torrelin.network.model.CommonRequestData
import com.torrelin.network.model.getOrNull
import unnamed.ActivateStatus
import unnamed.ActivityMyDeviceDetailBinding
import unnamed.AgoraViewModel
import unnamed.CareState
import unnamed.CareWebNavigator
import unnamed.CommandCatalog
import unnamed.CommandPayload
import unnamed.ConnectState
import unnamed.ConnectionManager
import unnamed.DeviceHolder
import unnamed.FlightSettings
import unnamed.DeviceInfoViewModel
import unnamed.FragmentTransactions
import unnamed.KeyCommandSender
import unnamed.NetworkUtil
import unnamed.PacketCache
import unnamed.RemoteControllerInfo
import unnamed.ResponseCode

class MyDeviceDetailActivity : BaseActivity<ActivityMyDeviceDetailBinding>() {

    private val TAG = "MyDeviceDetailActivity"

    /**
     * Cached tab fragments, built on first use by getFragment so that switching tabs hides and
     * shows the same instances instead of recreating them.
     */
    private var deviceInfoFragment: DeviceInfoFragment? = null
    private var a4gInfoFragment: A4GInfoFragment? = null
    private var deviceValueFragment: DeviceValueServiceFragment? = null


    private lateinit var manager: FragmentManager
    /**
     * The tab fragment on screen now; switchFragment compares against it to skip a redundant
     * switch and hides it before showing another.
     */
    private var currentFragment: Fragment? = null
    private val flightViewModel by viewModels<DeviceInfoViewModel>()
    private val deviceViewModel by viewModels<AgoraViewModel>()


    /**
     * Non-null only while a care countdown exists; startCareTimer refuses to build a second one
     * until stopCareTimer clears this.
     */
    private var countDownController: CountDownController? = null
    /**
     * Read once from the intent; while it is null, every flight refresh and UOM request below is
     * skipped.
     */
    private var flightSN: String? = null



    override fun getLayoutId(): Int = R.layout.activity_my_device_detail

    override fun initViewBinding(view: View): ActivityMyDeviceDetailBinding = ActivityMyDeviceDetailBinding.bind(view)


    override fun initView() {
        flightSN = intent.getStringExtra("flightSN")



        // Seeds the connection LiveData with the current control state and DISCONNECT, so
        // dispatchConnectState runs once even before any real connection change.
        flightViewModel.connection.value = Pair(
            ConnectionManager.getInstance().controlState, ConnectState.DISCONNECT
        )

        val fm = supportFragmentManager
        this.manager = fm
        mBind.radioGroup.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.rb_device_info ->
                    switchFragment(getFragment(0))
                R.id.rb_4g_info ->
                    switchFragment(getFragment(1))
                else ->
                    switchFragment(getFragment(2))
            }
        }
    }



    /**
     * Tab 0 and tab 1 map to the device and 4G fragments; any other value falls through to the
     * value-service fragment. Each is created once and stored in its field.
     */
    private fun getFragment(tab: Int): Fragment = when (tab) {
        0 ->
            deviceInfoFragment ?: DeviceInfoFragment().also { deviceInfoFragment = it }
                .also { deviceInfoFragment = it }
        1 ->
            a4gInfoFragment ?: A4GInfoFragment().also { a4gInfoFragment = it }
                .also { a4gInfoFragment = it }
        else ->
            deviceValueFragment ?: DeviceValueServiceFragment().also { deviceValueFragment = it }
                .also { deviceValueFragment = it }
    }



    /**
     * Adds the fragment to fl_detail the first time, and only shows it afterwards, so each
     * fragment is added to the manager once.
     */
    private fun switchFragment(fragment: Fragment) {
        if (currentFragment == fragment) return
        currentFragment?.let { FragmentTransactions.hide(manager, it) }
        currentFragment = fragment
        if (fragment.isAdded) {
            FragmentTransactions.show(manager, fragment)
        } else {
            FragmentTransactions.add(manager, R.id.fl_detail, fragment)
        }
    }


    /**
     * The tick callback formats a seconds value as hours and minutes, e.g. 7384 gives 7384 / 3600
     * = 2 and 184 / 60 = 3, so the text is "2h3min". When the countdown finishes, the text becomes
     * "0".
     */
    private fun startCareTimer(countTime: Int) {
        LogUtil.debug("startCareTimer $countDownController")
        if (countDownController == null) {
            countDownController = CountDownController(
                countTime,
                60,
                {
                    flightViewModel.careTime.value = "${it / 3600}h${it % 3600 / 60}min"
                    LogUtil.debug("startCareTimer onTick ${flightViewModel.careTime.value}")
                },
                {
                    flightViewModel.careTime.value = "0"

                }
            ).apply { start() }
        }
    }

    private fun stopCareTimer() {
        LogUtil.debug("stopCareTimer")
        countDownController?.cancel()
        countDownController = null
    }
    /**
     * Remaining seconds equal the time since activation, which is negative, plus the care limit.
     * For example, activation 3,600,000 ms ago gives -3600, so a limit of 172800 seconds starts
     * the timer at 169200.
     */
    private fun startCareCountdown(flight: Flight) {
        // Falls back to the local clock when the server time is missing
        val now = if (flight.currentTime > 0L) flight.currentTime else System.currentTimeMillis()
        val remainingSec = ((flight.realActiveTime - now) / 1000L +
            CareWebNavigator.hoursToSeconds(flight.careTimeLimit)).toInt()
        startCareTimer(remainingSec)
        flightViewModel.careState.value = CareState.NOT_BUY_CARE
    }


    /**
     * Checking the device-info radio button selects the first tab through the listener set in
     * initView. A cached packet is published only if it passes isValid.
     */
    override fun initData() {
        mBind.radioDeviceInfo.isChecked = true
        val packet = PacketCache.latestPacket()
        if (packet != null && packet.isValid()) {
            flightViewModel.packet.value = packet
        }
        // Logged-in users refresh their account, whose summary may supply the flight; guests
        // request the flight by serial number directly.
        if (LoginUtil.isLoggedIn()) {
            flightViewModel.refreshAccount()
        } else {
            flightSN?.let { flightViewModel.requestFlight(CommonRequestData(it)) }
        }

        if (!NetworkUtil.isNetworkAvailable(this)) {
            flightSN?.let { requestUomStatus(it) }
        }

    }


    /**
     * Does nothing outside China or when nobody is logged in; otherwise builds an empty request
     * and stamps it with the serial number.
     */
    private fun requestUomStatus(flightSN: String) {
        if (!MapUtil.isInChina() || !LoginUtil.isLoggedIn()) return
        flightViewModel.postUomStatus(UomStatusRequest.createBean(null, null).also {
            it.flightSN = flightSN
        })
    }


    /**
     * Registers the view model for key commands; onDestroy removes it, so the two calls must stay
     * paired.
     */
    override fun initListener() {
        KeyCommandSender.getInstance().addListener(flightViewModel)
        mBind.titleBar.setOnLeftClick {
            finish()
        }
    }

    override fun initObserver() {

        bindLoginUpdate()
        bindActivateUpdate()
        bindUomActivateUpdate()
        bindCareBuyUpdate()
        bindFlightBindCareUpdate()
        // A successful flightInfo response is copied into flight, whose observer below then
        // recomputes the care state.
        flightViewModel.flightInfo.observe(this) { dispatchFlightInfo(it) }
        flightViewModel.summary.observe(this) { dispatchSummary(it) }
        flightViewModel.flight.observe(this) {   dispatchFlightSelected(it)  }
        flightViewModel.connection.observe(this) {  dispatchConnectState(it) }

        flightViewModel.refreshCare.observe(this) { dispatchRefresh(it) }
        deviceViewModel.camFlagW.observe(this) {  dispatchBindState(it)  }
    }

    private fun bindLoginUpdate() {
        registerSimpleRxBus(LoginBus::class.java) { refreshOnLogin(it) }
    }


    private fun bindActivateUpdate() {
        registerSimpleRxBus(ActivateBus::class.java) { refreshOnActivate(it) }
    }


    private fun bindUomActivateUpdate() {
        registerSimpleRxBus(UomActivateBus::class.java) { refreshOnUomActivate(it) }
    }


    private fun bindCareBuyUpdate() {
        registerSimpleRxBus(CareBuyBus::class.java) {
            refreshOnCareBuy(it)
        }
    }

    /**
     * Failed responses and responses without data are ignored, which leaves the current flight
     * unchanged.
     */
    private fun dispatchFlightInfo(response: CommResponse<*>) {
        if (response.code != ResponseCode.SUCCESS.code.toInt()) return
        val flight = response.data as Flight? ?: return
        flightViewModel.flight.value = flight
    }

    private fun bindFlightBindCareUpdate() {
        registerSimpleRxBus(FlightBindCareBus::class.java){
            refreshOnFlightBind(it)
        }
    }
    /**
     * Every flight whose serial matches is assigned, so with duplicates the last one wins.
     */
    private fun dispatchSummary(response: CommResponse<*>) {
        if (response.code != ResponseCode.SUCCESS.code.toInt()) return

        val summaryInfo = response.getOrNull() as SummaryInfo?
        summaryInfo?.flights?.let {
            for (flights in it) {
                if (flights.flightSN == flightSN){
                    flightViewModel.flight.value = flights
                }
            }
        }
        // Only a care with no flight serial and the same product (compared without case) is taken,
        // and only while careInfo is still null, so the first match is kept and later ones are
        // ignored.
        val summaryInfoCare = response.getOrNull() as SummaryInfo?
        summaryInfoCare?.cares?.let {
            for (c in it) {
                if (CareWebNavigator.isFlightSnMissing(c) &&
                    c.flightProduct.equals(flightViewModel.flight.value?.flightProduct, ignoreCase = true) &&
                    flightViewModel.careInfo.value == null
                ) {
                    flightViewModel.careInfo.value = c
                }
            }
        }

        // If the summary held no matching flight, falls back to fetching it by serial number.
        if (flightViewModel.flight.value == null) {
            flightSN?.let { flightViewModel.requestFlight(CommonRequestData(it)) }
        }
    }

    private fun dispatchFlightSelected(flight: Flight?) {
        val info = flight ?: return
        requestUomStatus(info.flightSN)
        // A user id of 0 never counts as bound, even when the flight's bindUserId is also 0.
        flightViewModel.setBoundToUser(
            info.bindUserId == LoginUtil.getUserId() &&
                LoginUtil.getUserId() != 0L,
        )
        // An activated flight with an unwritten care (written == 0) needs binding; a written care
        // shows a warning state when it is expiring soon. Any status other than ACTIVATE, LOST or
        // DAMAGE leaves careState unchanged.
        when (info.status) {
            ActivateStatus.ACTIVATE.code -> {
                val care = info.careInfo
                if (care != null) {
                    if (care.written == 0) {
                        flightViewModel.careState.value = CareState.CARE_BIND_FLIGHT
                    } else {
                        flightViewModel.careState.value =
                            if (CareWebNavigator.isExpiringSoon(care.endTime)) CareState.CARE_GUARANTEE_WARN
                            else CareState.CARE_GUARANTEE
                    }
                } else {
                    applyCareStatus(info)
                }
            }

            ActivateStatus.LOST.code,
            ActivateStatus.DAMAGE.code,
            -> {
                flightViewModel.careState.value =
                    if (info.careInfo == null) CareState.NOT_BUY_CARE_OVERDUE else CareState.CARE_GUARANTEE
            }
        }
    }

    /**
     * Acts only when connected, the serial and device name are both known, and the flag is true;
     * the 4G tab is then shown only when the connected device's name equals this serial.
     */
    private fun dispatchBindState(it: Boolean?) {
        if (flightViewModel.isConnect()) {
            flightSN?.let { flightSN ->
                deviceViewModel.getDeviceName()?.let { deviceName ->
                    if (it == true) {
                        updateCareBanner(flightSN == deviceName)
                        // Jumps straight to the 4G tab only when the caller passed jumpFlag 1 and
                        // the connected device is this aircraft.
                        if (intent?.getIntExtra("jumpFlag", 0) == 1 && flightSN == deviceName) {
                            switchFragment(getFragment(1))
                            mBind.radio4g.isChecked = true
                        }
                    }
                }
            }
        }
    }


    /**
     * Decides the care state for an activated flight without care info; the checks run in order
     * and the first one that matches settles the state.
     */
    private fun applyCareStatus(flight: Flight) {
        // When the held device reports failure and this flight is the selected one, sends sub16
        // with an empty payload before the state is decided.
        if (DeviceHolder.getDevice()?.isFailed == true &&
            flight.flightSN == flightViewModel.selectedSn
        ) {
            KeyCommandSender.getInstance().sendCommand(CommandCatalog.sub16, CommandPayload())
        }

        if (flight.used == 1) {
            flightViewModel.careState.value = CareState.NOT_BUY_CARE_OVERDUE
            return
        }

        // With buyCareSwitch 0, a countdown starts only if care info is loaded and the activation
        // is still within the care time limit.
        if (flight.buyCareSwitch == 0) {
            if (flightViewModel.careInfo.value == null ||
                !CareWebNavigator.isWithinHours(flight.realActiveTime, flight.careTimeLimit)
            ) {
                flightViewModel.careState.value = CareState.NOT_BUY_CARE_OVERDUE
            } else {
                startCareCountdown(flight)
            }
            return
        }

        // A flight bound to some user, with care not bound and a user logged in, cannot buy care.
        // Otherwise the result depends only on whether the purchase window is still open.
        if (
            !flightViewModel.isCareBound() &&
            flight.bindUserId != 0L &&
            LoginUtil.isLoggedIn()
        ) {
            flightViewModel.careState.value = CareState.NOT_BUY_CARE_OVERDUE
        } else if (!CareWebNavigator.isWithinHours(flight.realActiveTime, flight.careTimeLimit)) {
            flightViewModel.careState.value = CareState.NOT_BUY_CARE_OVERDUE
        } else {
            startCareCountdown(flight)
        }
    }


    /**
     * Each refresh handler below refetches the flight on a positive event; the answer returns
     * through the flightInfo observer and re-runs the care logic.
     */
    private fun refreshOnLogin(bus: LoginBus) {
        if (bus.isLogin) {
            flightSN?.let {
                flightViewModel.requestFlight(CommonRequestData(it))
            }
        }
    }


    private fun refreshOnActivate(bus: ActivateBus) {
        if (bus.isSuccess) {
            flightSN?.let {
                flightViewModel.requestFlight(CommonRequestData(it))
            }
        }
    }

    private fun refreshOnUomActivate(bus: UomActivateBus) {
        if (bus.isSuccess) {
            flightSN?.let {
                flightViewModel.requestFlight(CommonRequestData(it))
            }
        }
    }

    private fun refreshOnCareBuy(bus: CareBuyBus) {
        if (bus.isSuccess) {
            flightSN?.let {
                flightViewModel.requestFlight(CommonRequestData(it))
            }
        }
    }


    private fun refreshOnFlightBind(bus: FlightBindCareBus) {
        if (bus.isBind) {
            flightSN?.let {
                flightViewModel.requestFlight(CommonRequestData(it))
            }
        }
    }


    /**
     * When the device does not match, hides the 4G tab, removes its fragment and clears the cache,
     * so a later getFragment(1) builds a fresh one. It then returns to the device tab; the checked
     * listener then finds that fragment already current and stops.
     */
    private fun updateCareBanner(isHw: Boolean) {
        if (isHw) {
            mBind.radio4g.visibility = View.VISIBLE
        } else {
            mBind.radio4g.visibility = View.GONE

            a4gInfoFragment?.let {
                if (it.isAdded) FragmentTransactions.remove(supportFragmentManager, it)
                a4gInfoFragment = null
            }
            switchFragment(getFragment(0))

            mBind.radioDeviceInfo.isChecked = true
        }
    }

    /**
     * Cancels the countdown so its callbacks no longer write to the view model, and undoes the
     * listener added in initListener.
     */
    override fun onDestroy() {
        super.onDestroy()

        stopCareTimer()

        KeyCommandSender.getInstance().removeListener(flightViewModel)
    }

    /**
     * While connected and the care is waiting to be bound to the flight, pushes the current care's
     * date range for sub16, if one exists.
     */
    private fun dispatchConnectState(it: Pair<*, *>?) {
        if (flightViewModel.isConnect() &&
            flightViewModel.careState.value == CareState.CARE_BIND_FLIGHT
        ) {
            val fo = FlightSettings.currentCareInfo()
            if (fo != null) {
                KeyCommandSender.getInstance().setDate(
                    CommandCatalog.sub16,
                    CareWebNavigator.toDateRange(fo),
                )
            }
        }
        // Until care data has loaded, replaces the packet with an empty RemoteControllerInfo.
        if (!flightViewModel.isCareLoaded()) {
            flightViewModel.packet.value = RemoteControllerInfo()
        }
    }


    /**
     * A care refresh cancels any running countdown and shows "0", the same text the timer shows
     * when it finishes.
     */
    private fun dispatchRefresh(it: Void?){
        stopCareTimer()

        flightViewModel.careTime.value = "0"
    }
}
