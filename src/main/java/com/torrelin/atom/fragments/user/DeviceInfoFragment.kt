/*
 * Drives the device-info screen for a single flight. It renders a Flight object held in the
 * activity-scoped view model, or, when there is none, one built from the activity's intent extras
 * and the last session event. initData seeds the view model's packet and session event before the
 * first render. Observers on the flight, connect state, RC info, UOM status and login bus all lead
 * back to refreshFlightInfo or updateUomStatus. Click listeners open bind, unbind, activation,
 * UOM-cancel and exchange activities. Their result callbacks patch the views and mutate the cached
 * Flight in place without posting a new LiveData value.
 */
package com.torrelin.atom.fragments.user

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import com.lorrovia.common.base.BaseFragment
import com.lorrovia.common.model.CareInfo
import com.zenlenix.log.LogUtil
import com.torrelin.atom.activitys.CancelUomActivity
import com.torrelin.atom.activitys.user.CareExchangeActivity
import com.torrelin.atom.activitys.user.FlightActivateActivity
import com.torrelin.atom.activitys.user.FlightBindActivity
import com.torrelin.atom.activitys.user.FlightUnbindActivity
import com.torrelin.atom.activitys.user.LoginActivity
import com.torrelin.atom.activitys.user.RcBindActivity
import com.torrelin.atom.activitys.user.RcUnbindActivity
import com.torrelin.atom.bean.LoginBus
import com.torrelin.atom.model.Flight
import com.torrelin.atom.model.UomStatusResponse
import com.torrelin.atom.utils.LoginUtil
import com.torrelin.network.model.CommResponse
import com.torrelin.resource.R
import unnamed.ActivateStatus
import unnamed.ConnectState
import unnamed.CareWebNavigator
import unnamed.DeviceHolder
import unnamed.DeviceInfoBinding
import unnamed.DeviceInfoViewModel
import unnamed.FragmentToast
import unnamed.NetworkUtil
import unnamed.ParamHolder
import unnamed.RcBindResult
import unnamed.RemoteControllerManager
import unnamed.RequestConfig
import unnamed.ResponseCode
import unnamed.SnFormatter
import unnamed.TimeFormatter
import unnamed.ToastHelper
import unnamed.UnitFormatter
import unnamed.ViewUtils

/**
 * My Device screen: device info, activation, UOM registration, care service and RC binding.
 *
 * State is shared through the activity-scoped [DeviceInfoViewModel].
 */
class DeviceInfoFragment : BaseFragment<DeviceInfoBinding>() {

    companion object

    /**
     * The owner is the hosting activity, so every fragment in that activity that asks for
     * DeviceInfoViewModel this way gets the same instance and sees the same flight, connect state
     * and UOM status.
     */
    private val viewModel: DeviceInfoViewModel by viewModels(
        ownerProducer = { requireActivity() },
        factoryProducer = { requireActivity().defaultViewModelProviderFactory },
    )

    /**
     * Inflates with attachToParent false, because a fragment's root view is attached by the
     * fragment manager, not by the inflater.
     */
    override fun onCreateViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): DeviceInfoBinding = DeviceInfoBinding.inflate(inflater, container, false)

    /**
     * Every button here goes through a throttled listener except tvFlightLost, which uses a plain
     * setOnClickListener.
     */
    override fun initListener() {
        ViewUtils.setThrottledClickListener(mBind.tvGoLogin) {
            startActivity(Intent(requireActivity(), LoginActivity::class.java))
        }

        ViewUtils.setThrottledClickListener(mBind.tvNewBindRc) {
            // The action is chosen by comparing the button's current text with localized strings,
            // so the text written by the panel updaters is the mode. Any other text, such as the
            // "No bound remote controller" tip, makes the click do nothing.
            if (mBind.tvNewBindRc.text == getString(R.string.Bind_your_remote_controller)) {
                val intent = Intent(requireActivity(), RcBindActivity::class.java)
                intent.putExtra("replaceBindRc", false)
                // onRcBindResult acts only when the result code equals BIND_RC_SUCCESS; any other
                // code leaves the screen unchanged.
                registerActivityForSimpleResult(intent) { onRcBindResult(it) }
            } else if (mBind.tvNewBindRc.text == getString(R.string.Unbind_the_remote_controller)) {
                val intent = Intent(requireActivity(), RcUnbindActivity::class.java)
                // rcSN comes from the flight's careInfo and can be null, either when no flight or
                // care info is cached or after onRcUnbindResult cleared it.
                intent.putExtra("rcSN", viewModel.flight.value?.careInfo?.rcSN)
                registerActivityForSimpleResult(intent) { onRcUnbindResult(it) }
            }
        }

        // Account / flight bind
        ViewUtils.setThrottledClickListener(mBind.tvUnbindAccount) {
            // Same text-as-mode rule as the RC button. The empty text set by showAccountInfo,
            // showLoginAccountInfo and updateBoundAccountInfo matches neither string, so the click
            // is a no-op in those states.
            val accountButtonText = mBind.tvUnbindAccount.text
            if (accountButtonText == getString(R.string.Unbind_the_Account)) {
                val intent = Intent(requireActivity(), FlightUnbindActivity::class.java)
                intent.putExtra("flightSN", viewModel.flight.value?.flightSN)
                registerActivityForSimpleResult(intent) { onFlightUnbindResult(it) }
            } else if (accountButtonText == getString(R.string.Bind_the_Account)) {
                registerActivityForSimpleResult(
                    Intent(requireActivity(), FlightBindActivity::class.java),
                ) { onFlightBindResult(it) }
            }
        }

        // Activate
        ViewUtils.setThrottledClickListener(mBind.rlActive) {
            // A logged-out user is sent to login first. Logged-in users get the activation screen
            // with the fault code and care/usage flags read from the view model.
            if (LoginUtil.isLoggedIn()) {
                // Logs the fault code even when flightFault is null, in which case the message
                // ends in "null".
                LogUtil.errorWithTag("DeviceInfoFragment",
                    "hasErrorCodeFault ${viewModel.flightFault?.code()}")
                val intent = Intent(requireActivity(), FlightActivateActivity::class.java)
                intent.putExtra("flight_fault", viewModel.flightFault?.code())
                intent.putExtra("can_buy_care", viewModel.canBuyCare)
                intent.putExtra("is_used", viewModel.isUsed)
                intent.putExtra("is_replaced", viewModel.isReplaced)
                startActivity(intent)
            } else {
                startActivity(Intent(requireActivity(), LoginActivity::class.java))
            }
        }

        // UOM register / cancel
        ViewUtils.setThrottledClickListener(mBind.uomRegister) {
            // Unsupported firmware only shows a toast. It never reaches the cancel or activation
            // paths.
            if (!viewModel.isUomSupported) {
                FragmentToast.showToastResource(this,
                    R.string.TIPS_update_firmware_latest_version_registration)
                return@setThrottledClickListener
            }

            // Cancel is offered only when a cached UOM response with data reports active. A
            // missing response or missing data takes the else branch and opens activation instead.
            val canCancel = viewModel.uomStatus.value?.data?.isUomActive() == true
            if (canCancel) {
                // When the drone's cell1Fault reports true, cancelling is refused with the
                // "unavailable during flight" toast.
                if (ParamHolder.drone()?.cell1Fault() == true) {
                    FragmentToast.showToastResource(this,
                        R.string.Toats_Function_unavailable_during_flight)
                    return@setThrottledClickListener
                }
                // On RESULT_OK the cached response data is mutated in place rather than
                // re-fetched. Because uomStatus is not assigned a new value, its observer does not
                // run, so the button and state texts are set directly here.
                registerActivityForResult(
                    Intent(requireActivity(), CancelUomActivity::class.java),
                ) { result ->
                    if (result.resultCode == Activity.RESULT_OK) {
                        viewModel.uomStatus.value?.data?.setUnregister()
                        ToastHelper.show(requireActivity(),
                            R.string.Toast_Successfully_cancelled,
                            R.mipmap.toast_progress_end)
                        mBind.uomRegister.text = getString(
                            R.string.Real_name_Registration_and_Activation_title)
                        mBind.registerStateText.text = getString(R.string.UOM_Not_registered)
                    }
                }
            } else {
                // Extras are the same four as in the activation listener above, so both entry
                // points open FlightActivateActivity in the same state.
                val intent = Intent(requireActivity(), FlightActivateActivity::class.java)
                intent.putExtra("flight_fault", viewModel.flightFault?.code())
                intent.putExtra("can_buy_care", viewModel.canBuyCare)
                intent.putExtra("is_used", viewModel.isUsed)
                intent.putExtra("is_replaced", viewModel.isReplaced)
                startActivity(intent)
            }
        }

        // Care exchange (flight lost/damage) — only while the lost label is hidden
        mBind.tvFlightLost.setOnClickListener {
            // Exchange opens only while the "lost" label is GONE. onCareExchangeResult and
            // updateRcFaultPanel make it VISIBLE once a flight is certified or LOST, which
            // disables this entry point.
            if (mBind.tvFlightLostValue.visibility != View.GONE) return@setOnClickListener
            val intent = Intent(requireActivity(), CareExchangeActivity::class.java)
            intent.putExtra("flightSN", viewModel.flight.value?.flightSN)
            registerActivityForSimpleResult(intent) { onCareExchangeResult(it) }
        }
    }

    override fun initData() {
        val holder = DeviceHolder

        // Seed the view model from the latest device data before the first render.
        holder.getLatestPacket()?.takeIf { it.isValid() }?.let { packet ->
            viewModel.basePacket.value = packet
        }
        // The failed session event is what refreshFlightInfo falls back on when the view model has
        // no Flight yet, so it must be set before the call below.
        holder.getLatestFailedEvent()?.let { viewModel.sessionEvent.value = it }

        refreshFlightInfo()
    }

    override fun initObserver() {
        // The login event's contents are not used; any login or logout just triggers a full
        // refresh.
        registerSimpleRxBus(LoginBus::class.java) { onLoginBusEvent(it) }

        viewModel.flight.observe(this) {
            refreshFlightInfo()
        }

        // The connect state is a pair whose second element is compared with FLIGHT_CONNECT. Every
        // change triggers a full refresh before the RC and UOM parts are adjusted.
        viewModel.connectState.observe(this) { state ->
            refreshFlightInfo()
            // With no recognized RC, the SN and model labels are reset to placeholders and the
            // fault panel is hidden, overriding whatever refreshFlightInfo just wrote.
            if (!viewModel.isRcRecognized) {
                resetSnLabels()
            }
            if (state.second != ConnectState.FLIGHT_CONNECT) {
                // Disconnected: hide UOM; the cached status is kept.
                mBind.uomRegister.visibility = View.GONE
            } else {
                // On reconnect the last cached UOM response is replayed, since uomStatus itself
                // has not changed and its own observer will not fire.
                viewModel.uomStatus.value?.let { updateUomStatus(it) }
            }
        }

        // RC info changes only matter when a flight is cached, because the fault panel compares
        // the RC SN with the flight's bound rcSN.
        viewModel.rcInfo.observe(this) { rcInfo ->
            viewModel.flight.value?.let { updateRcFaultPanel(rcInfo.sn, it) }
        }

        viewModel.uomStatus.observe(this) { updateUomStatus(it) }
    }

    /**
     * Fragments switched with hide/show do not get a new view, so the screen is rebuilt each time
     * it becomes visible again.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) refreshFlightInfo()
    }

    // ---- Click handlers ----

    private fun onRcBindResult(result: ActivityResult) {
        // Result codes come from RcBindResult rather than Activity.RESULT_OK, so a plain RESULT_OK
        // from the bind screen is ignored.
        if (result.resultCode != RcBindResult.BIND_RC_SUCCESS.code()) return
        mBind.tvNewBindRc.text = getString(R.string.Unbind_the_remote_controller)
        // The button already reads "Unbind" at this point. If the manager has no RC info, the
        // labels keep their old values.
        val rcInfo = RemoteControllerManager.getInfo() ?: return
        setRcNumberText("DSRC23A")
        if (TextUtils.isEmpty(rcInfo.sn)) {
            setDefaultRcSnText()
        } else {
            setRcSnText(rcInfo.sn?.let { SnFormatter.format(it) })
        }
        // The new SN is written into the cached Flight so the unbind intent and later refreshes
        // see it. The flight LiveData is not re-posted.
        viewModel.flight.value?.careInfo?.rcSN = rcInfo.sn
    }

    private fun onRcUnbindResult(result: ActivityResult) {
        if (result.resultCode != RcBindResult.UNBIND_RC_SUCCESS.code()) return
        mBind.tvNewBindRc.text = getString(R.string.Bind_your_remote_controller)
        setRcNumberText("- -")
        setRcSnText("- -")
        viewModel.flight.value?.careInfo?.rcSN = null
    }

    private fun onFlightUnbindResult(result: ActivityResult) {
        if (result.resultCode != RcBindResult.UNBIND_FLIGHT_SUCCESS.code()) return
        mBind.tvUnbindAccount.text = getString(R.string.Bind_the_Account)
        mBind.tvLoginAccount.visibility = View.VISIBLE
        mBind.tvLoginAccountValue.visibility = View.VISIBLE
        mBind.tvLoginAccountValue.text = LoginUtil.getAccount()
        mBind.tvAccountValue.text = "- -"
        // The bind/unbind button stays visible only while the flight is connected, matching the
        // connect observer's gating.
        mBind.tvUnbindAccount.visibility = if (viewModel.connectState.value?.second != ConnectState.FLIGHT_CONNECT) {
            View.GONE
        } else {
            View.VISIBLE
        }
        // refreshRcStatus sets the RC model label first. setAccountText(true) then writes the RC
        // SN in masked form.
        refreshRcStatus()
        setAccountText(true)

        // Update Flight model to unbound state
        val flight = viewModel.flight.value
        // These three fields are cleared on the cached Flight to mirror the unbound state, with
        // bindUserId reset to 0.
        flight?.bindUserMail = null
        flight?.bindPhoneNumber = null
        flight?.bindUserId = 0
        mBind.rlFlightLost.visibility = View.GONE
    }

    private fun onFlightBindResult(result: ActivityResult) {
        if (result.resultCode != RcBindResult.BIND_FLIGHT_SUCCESS.code()) return
        mBind.tvUnbindAccount.text = getString(R.string.Unbind_the_Account)
        mBind.tvLoginAccount.visibility = View.GONE
        mBind.tvLoginAccountValue.visibility = View.GONE
        mBind.tvAccountValue.text = LoginUtil.getAccount()
        refreshRcStatus()
        setAccountText(false)

        // Update Flight model with the bound account
        viewModel.flight.value?.bindUserMail = LoginUtil.getAccount()
        // Mirrors the unbind path: the cached Flight takes the logged-in account and user id
        // without a server round-trip.
        viewModel.flight.value?.bindUserId = LoginUtil.getUserId()
    }

    private fun onCareExchangeResult(it: ActivityResult) {
        // CERTIFIED locks the screen into the lost state: the arrow is removed, the label is shown
        // (which disables further exchange clicks), the flight is marked LOST and account
        // unbinding is disabled.
        if (it.resultCode == RcBindResult.CERTIFIED.code()) {
            // After exchange approval → show the fault panel and mark the flight as lost
            mBind.rlFlightLost.visibility = View.VISIBLE
            ViewUtils.clearCompoundDrawables(mBind.tvFlightLost)
            mBind.tvFlightLostValue.visibility = View.VISIBLE
            viewModel.flight.value?.status = ActivateStatus.LOST.code()
            ViewUtils.setInteractiveAndAlpha(mBind.tvUnbindAccount, false)
            // The certified code is passed on as the hosting activity's result, so whatever
            // started that activity can react to it.
            activity?.setResult(RcBindResult.CERTIFIED.code())
        } else if (it.resultCode == RcBindResult.CERTIFIED_FAIL.code()) {
            // Exchange failed → reset the fault panel to its pre-exchange state
            mBind.rlFlightLost.visibility = View.VISIBLE
            ViewUtils.setRightDrawable(mBind.tvFlightLost,
                requireActivity().getDrawable(R.mipmap.button_arrow_next))
            // Hiding the label re-enables the tvFlightLost click, allowing a new exchange attempt.
            mBind.tvFlightLostValue.visibility = View.GONE
        }
    }

    /**
     * The event itself is ignored; any LoginBus post re-renders from current login state.
     */
    private fun onLoginBusEvent(event: LoginBus) {
        refreshFlightInfo()
    }

    // ---- helpers ----

    private fun updateFlightPanel(currentFlight: Flight) {
        // Logged-in dispatch: isBindUser picks the bound panel, otherwise the account panel that
        // handles "bound to someone else" and "unbound".
        if (currentFlight.isBindUser()) {
            updateBoundPanel(currentFlight)
        } else {
            updateBoundAccountInfo(currentFlight)
        }
    }

    /**
     * Logged-out path. A not-activated flight hides the whole account block and shows the RC SN
     * unmasked. Otherwise placeholders and the login banner are shown with the SN masked.
     */
    private fun updateAccountPanel(flight: Flight) {
        mBind.tvAccountValue.text = "- -"
        if (flight.isNotActive) {
            mBind.rlAccountInfo.visibility = View.GONE
            mBind.tvGoLogin.visibility = View.GONE
            setAccountText(false)
        } else {
            showAccountInfo()
        }

        refreshRcStatus()
        // The RC tip row follows the presence of care info only, whatever the login or activation
        // state.
        mBind.tvRcInfoTip.visibility = if (flight.careInfo == null) View.GONE else View.VISIBLE
    }

    /** Logged out with an active flight: show unknown placeholders and the "Go Login" banner. */
    private fun showAccountInfo() {
        mBind.rlAccountInfo.visibility = View.VISIBLE
        mBind.tvAccount.visibility = View.VISIBLE
        mBind.tvAccountValue.visibility = View.VISIBLE

        mBind.tvLoginAccount.visibility = View.GONE
        mBind.tvLoginAccountValue.visibility = View.GONE
        mBind.tvLoginAccountValue.text = "- -"
        // Empty text makes the account button's click handler match neither bind nor unbind, so it
        // does nothing while logged out.
        mBind.tvUnbindAccount.text = ""
        mBind.tvGoLogin.visibility = View.VISIBLE
        mBind.line3Login.visibility = View.VISIBLE
        setAccountText(true)
    }

    private fun updateLoginStatePanel(flight: Flight) {
        // Both branches render the flight panel. Only a flight without care info also refreshes
        // the RC status beforehand.
        if (null == flight.careInfo) {
            refreshRcStatus()
            updateFlightPanel(flight)
        } else {
            updateFlightPanel(flight)
        }
    }

    /**
     * Handles a logged-in user whose flight has no bound user. The Bind action is offered only
     * when the flight is activated, connected and the device has an internet transport; otherwise
     * the button text is empty and inert.
     */
    private fun showLoginAccountInfo(flight: Flight) {
        mBind.rlRcInfo.visibility = View.VISIBLE
        mBind.tvLoginAccount.visibility = View.VISIBLE
        mBind.tvLoginAccountValue.visibility = View.VISIBLE
        mBind.tvLoginAccountValue.text = LoginUtil.getAccount()
        if (flight.isNotActive) {
            mBind.tvUnbindAccount.text = ""
            mBind.tvAccount.visibility = View.GONE
            mBind.tvAccountValue.visibility = View.GONE
            setAccountText(false)
        } else {
            mBind.tvAccount.visibility = View.VISIBLE
            mBind.tvAccountValue.visibility = View.VISIBLE
            if (viewModel.isConnect()) {
                if (NetworkUtil.hasInternetTransport(requireActivity())) {
                    mBind.tvUnbindAccount.text = getString(R.string.Bind_the_Account)
                } else {
                    mBind.tvUnbindAccount.text = ""
                }
            } else {
                mBind.tvUnbindAccount.text = ""
            }
            setAccountText(true)
        }
    }

    /**
     * Used when a care RC SN exists. While connected, the unbind action is shown unless the flight
     * is LOST or DAMAGE. In those states the button keeps its previous visibility and text but is
     * still made interactive.
     */
    private fun updateConnectedRcPanel(flight: Flight) {
        if (viewModel.isConnect()) {
            if (flight.status != ActivateStatus.LOST.code() &&
                flight.status != ActivateStatus.DAMAGE.code()
            ) {
                mBind.tvNewBindRc.visibility = View.VISIBLE
                mBind.line5.visibility = View.VISIBLE
                mBind.tvNewBindRc.text = getString(R.string.Unbind_the_remote_controller)
                ViewUtils.setRightDrawable(mBind.tvNewBindRc,
                    requireActivity().getDrawable(R.mipmap.button_arrow_next))
            }
            ViewUtils.setInteractiveAndAlpha(mBind.tvNewBindRc, true)
            mBind.rlFlightLost.visibility = View.GONE
        } else {
            mBind.tvNewBindRc.visibility = View.GONE
            mBind.line5.visibility = View.GONE
        }

        // Without a recognized RC, the SN is shown as a placeholder and the fault panel is left as
        // the connected branch above set it.
        if (viewModel.isRcRecognized) {
            val sn = flight.careInfo?.rcSN
            setRcSnText(if (sn != null) SnFormatter.format(sn) else null)
            updateRcFaultPanel(viewModel.rcInfo.value?.sn, flight)
        } else {
            setRcSnText("- -")
        }
        refreshRcStatus()
    }

    /**
     * Used when care info has no RC SN: the button always shows, as a bind action when connected
     * or as a plain tip without an arrow when not.
     */
    private fun updateBindRcButton(flight: Flight) {
        // No RC bound yet: offer binding when connected
        mBind.tvNewBindRc.visibility = View.VISIBLE
        mBind.line5.visibility = View.VISIBLE
        if (viewModel.isConnect()) {
            mBind.tvNewBindRc.text = getString(R.string.Bind_your_remote_controller)
            ViewUtils.setRightDrawable(mBind.tvNewBindRc,
                requireActivity().getDrawable(R.mipmap.button_arrow_next))
        } else {
            mBind.tvNewBindRc.text = getString(R.string.TIPS_No_bound_remote_controller)
            ViewUtils.clearCompoundDrawables(mBind.tvNewBindRc)
        }

        // "Bind RC" is clickable only when careInfo.written == 1.
        ViewUtils.setInteractiveAndAlpha(mBind.tvNewBindRc, flight.careInfo?.written == 1)
        // The RC model and SN labels are reset because no RC is bound to this flight.
        setRcNumberText("- -")
        setRcSnText("- -")
    }

    /**
     * Show the fault/exchange panel when the connected RC matches the flight's bound RC,
     * the flight is disconnected and exchanges remain.
     */
    private fun updateRcFaultPanel(remoteSN: String?, flight: Flight) {
        // Example: remoteSN "A", careInfo.rcSN "A", a bound user, flight disconnected and
        // remainTimes 2 gives allowExchange true. A null remainTimes counts as 0 and hides the
        // panel, and any SN mismatch or null remoteSN hides it too.
        val memoryControlSN = flight.careInfo?.rcSN
        val hasRemoteControlFault = remoteSN != null && remoteSN == memoryControlSN &&
            flight.isBindUser()
        val allowExchange = !viewModel.isConnect() &&
            hasRemoteControlFault && flight.careInfo?.remainTimes.let { (it ?: 0) > 0 }
        if (allowExchange) {
            mBind.rlFlightLost.visibility = View.VISIBLE
            // A LOST flight shows the label without an arrow, which also blocks the click listener
            // from starting another exchange.
            if (flight.status == ActivateStatus.LOST.code()) {
                ViewUtils.clearCompoundDrawables(mBind.tvFlightLost)
                mBind.tvFlightLostValue.visibility = View.VISIBLE
            } else {
                // Restore exchange state: re-apply the right-arrow drawable and
                // hide the label so the clickable area is indicated properly.
                ViewUtils.setRightDrawable(mBind.tvFlightLost,
                    requireActivity().getDrawable(R.mipmap.button_arrow_next))
                mBind.tvFlightLostValue.visibility = View.GONE
            }
        } else {
            mBind.rlFlightLost.visibility = View.GONE
        }
    }

    /** Offline: show the RC from the care info, or fall back to the connected RC's SN. */
    private fun updateCareInfoPanel(flight: Flight) {
        // Runs only when there is no internet transport; online, the RC labels set elsewhere are
        // left alone.
        if (NetworkUtil.hasInternetTransport(requireActivity())) return
        flight.careInfo?.let {
            // The let block returns the non-null Unit from setRcNumberText, so the elvis fallback
            // runs only when careInfo is null.
            setRcSnText(CareWebNavigator.maskLongId(it.rcSN))
            setRcNumberText("DSRC23A")
        } ?: setAccountText(false)
    }

    private fun updateBoundAccountInfo(flight: Flight) {
        // With no user bound at all, the logged-in unbound panel is used. Otherwise the flight is
        // bound to another account, so the button is blanked and both account rows are shown.
        if (!flight.hasBindUser()) {
            showLoginAccountInfo(flight)
        } else {
            mBind.rlRcInfo.visibility = View.VISIBLE
            mBind.tvUnbindAccount.text = ""
            mBind.tvAccount.visibility = View.VISIBLE
            mBind.tvAccountValue.visibility = View.VISIBLE
            mBind.tvLoginAccount.visibility = View.VISIBLE
            mBind.tvLoginAccountValue.visibility = View.VISIBLE
            mBind.tvLoginAccountValue.text = LoginUtil.getAccount()
            setAccountText(true)
        }
        // Show the masked bound account.
        mBind.tvAccountValue.text = if (flight.hasBelongs()) "******"
        else CareWebNavigator.maskShortId(flight.account)
        // The account value was just set to a fixed mask when hasBelongs is true, or to the
        // short-masked account otherwise. The login banner, RC tip and RC button are then all
        // hidden.
        mBind.tvGoLogin.visibility = View.GONE
        mBind.tvRcInfoTip.visibility = View.GONE
        mBind.tvNewBindRc.visibility = View.GONE
        mBind.line5.visibility = View.GONE
        refreshRcStatus()

        // Runs last so that, when offline, the care-info RC SN overrides the SN written by
        // showLoginAccountInfo or setAccountText above.
        updateCareInfoPanel(flight)
    }

    /** Bound + logged-in: full info with bound account and care panel. */
    private fun updateBoundPanel(flight: Flight) {
        // Shown when the flight is bound to the logged-in user: the full account is shown unmasked
        // and the unbind action is offered.
        mBind.rlRcInfo.visibility = View.VISIBLE
        mBind.tvAccount.visibility = View.VISIBLE
        mBind.tvAccountValue.visibility = View.VISIBLE
        mBind.tvLoginAccount.visibility = View.GONE
        mBind.tvLoginAccountValue.visibility = View.GONE
        mBind.tvAccountValue.text = flight.account
        mBind.tvUnbindAccount.text = getString(R.string.Unbind_the_Account)
        mBind.tvGoLogin.visibility = View.GONE

        refreshRcStatus()
        // false means the RC SN is shown formatted rather than masked.
        setAccountText(false)

        // Care panel is visible only when careInfo != null.
        val careInfo = flight.careInfo
        if (null != careInfo) {
            mBind.tvRcInfoTip.visibility = View.VISIBLE
            // Unbinding is clickable only when careInfo.written is 1. The lost/damage check below
            // can still turn it off.
            ViewUtils.setInteractiveAndAlpha(mBind.tvUnbindAccount, careInfo.written == 1)
            if (TextUtils.isEmpty(careInfo.rcSN)) {
                updateBindRcButton(flight)
            } else {
                updateConnectedRcPanel(flight)
            }
            // This runs after the RC sub-panels so that LOST or DAMAGE always wins: it disables
            // unbinding and hides the RC bind/unbind button even if a sub-panel just showed it.
            if (flight.isLost() || flight.isDamage) {
                ViewUtils.setInteractiveAndAlpha(mBind.tvUnbindAccount, false)
                mBind.tvNewBindRc.visibility = View.GONE
                mBind.line5.visibility = View.GONE
            }
        } else {
            mBind.tvRcInfoTip.visibility = View.GONE
            mBind.tvNewBindRc.visibility = View.GONE
            mBind.line5.visibility = View.GONE
            mBind.rlFlightLost.visibility = View.GONE
            if (flight.isLost() || flight.isDamage) {
                ViewUtils.setInteractiveAndAlpha(mBind.tvUnbindAccount, false)
            }
        }
    }

    /**
     * When the view model has no Flight, a temporary one is built on every call and never stored,
     * so each refresh rebuilds it from the intent and session event.
     */
    private fun refreshFlightInfo() {
        viewModel.flight.value?.let { updateFlightDetails(it) }
            ?: run {
                // Missing extras become empty strings, so the SN and name labels still receive a
                // non-null value.
                val flightSN = activity?.intent?.getStringExtra("flightSN") ?: ""
                val flightName = activity?.intent?.getStringExtra("flightName") ?: ""
                var status = ActivateStatus.UNKNOWN.code()
                var activateTime = 0L
                // isBind uses 1 for bound and -1 for unbound, with -1 also the default when there
                // is no session event.
                var isBind = -1L
                var careInfo: CareInfo? = null
                viewModel.sessionEvent.value?.let {
                    status = ActivateStatus.codeOf(it.statusCode())
                    activateTime = it.activateTime()
                    isBind = if (it.isBound()) 1L else -1L
                    // Care info built here carries only the RC SN from the event. Its other fields
                    // take CareInfo's defaults.
                    careInfo = if (it.hasCareInfo()) CareInfo(rcSN = it.rcSN()) else null
                }
                val newFlight = Flight()
                newFlight.update(flightSN, flightName, status, activateTime, isBind, careInfo)
                updateFlightDetails(newFlight)
            }
    }

    /**
     * The order matters: shared labels and the account button text are set first, then the
     * login-dependent panel functions may overwrite them, and the tips are written last.
     */
    private fun updateFlightDetails(currentFlight: Flight) {
        mBind.tvDeviceNameValue.text = currentFlight.schoolName
        mBind.tvDroneSnValue.text = SnFormatter.format(currentFlight.flightSN)

        /* ---------- activation date / duration ---------- */
        if (currentFlight.status == ActivateStatus.NOT_ACTIVATE.code()) {
            // A not-activated flight shows a fixed 0-day duration regardless of activateTime.
            mBind.tvActiveDateValue.text = getString(R.string.TIPS_Not_activated)
            mBind.tvActiveDurationValue.text =
                getString(R.string.Activation_Duration_days, "0")
        } else if (currentFlight.activateTime == 0L) {
            // An activated flight with activateTime 0 has no known date, so both fields show
            // placeholders.
            mBind.tvActiveDateValue.text = "- -"
            mBind.tvActiveDurationValue.text = "- -"
        } else {
            mBind.tvActiveDateValue.text =
                TimeFormatter.formatTimestamp(currentFlight.activateTime)
            mBind.tvActiveDurationValue.text =
                if (NetworkUtil.hasInternetTransport(requireActivity())) {
                    // Day count is whole elapsed days plus one. For example, activated 36 hours
                    // ago: 129,600,000 ms / 86,400,000 = 1, plus 1 gives 2 days. The same day
                    // gives 1. Offline the duration is hidden but the date is still shown.
                    getString(R.string.Activation_Duration_days,
                        ((System.currentTimeMillis() - currentFlight.activateTime)
                            / (24 * 60 * 60 * 1000) + 1).toString())
                } else "- -"
        }

        /* ---------- flight stats ---------- */
        mBind.tvFlightDurationValue.text = getString(R.string.flight_duration_value,
            currentFlight.flySeconds / 60
        )
        mBind.tvFlightMilesValue.text = UnitFormatter.formatDistance(currentFlight.flyMetre)

        // This is a default. updateAccountPanel, showLoginAccountInfo, updateBoundAccountInfo and
        // updateBoundPanel may replace it with another string or an empty string just below.
        mBind.tvUnbindAccount.text = if (currentFlight.hasBindUser()) {
            getString(R.string.Unbind_the_Account)
        } else {
            getString(R.string.Bind_the_Account)
        }
        // line3Login starts visible only for not-activated flights. showAccountInfo and
        // updateUomStatus can turn it back on later.
        mBind.line3Login.visibility = if (currentFlight.isNotActive)
            View.VISIBLE
        else
            View.GONE
        /* ---------- account / login logic ---------- */
        if (!LoginUtil.isLoggedIn()) {
            updateAccountPanel(currentFlight)
        } else {
            updateLoginStatePanel(currentFlight)
        }

        /* ---------- activation button visibility ---------- */
        mBind.rlActive.visibility = if (currentFlight.isNotActive) View.VISIBLE else View.GONE
        mBind.tvNeedLogin.visibility = if (LoginUtil.isLoggedIn()) View.GONE else View.VISIBLE
        // A drone that reports a failed remote SN read overrides any RC SN written by the panels
        // with the default text.
        ParamHolder.drone()?.let { drone ->
            if (drone.isRemoteSnFailed) setDefaultRcSnText()
        }

        /* ---------- tips ---------- */
        if (NetworkUtil.hasInternetTransport(requireActivity())) {
            mBind.tvMyDeviceTips.text = getString(
                R.string.TIPS_Keep_your_network_connection_active_to_sync_with_the_latest_information)
            mBind.tvMyDeviceTips.setTextColor(
                FragmentToast.getFragmentColor(this, R.color.verify_code_gray))
        } else {
            mBind.tvMyDeviceTips.text = getString(
                R.string.TIPS_Please_connect_to_the_network_to_access_more_features_and_information)
            mBind.tvMyDeviceTips.setTextColor(
                FragmentToast.getFragmentColor(this, R.color.color_attitude_view_red_full))
        }

    }

    /**
     * Handles both outcomes of a UOM status response. Success sets the register button and state
     * text in gray. Any other code hides the button and shows a red error text chosen by the code.
     */
    private fun updateUomStatus(uomResponse: CommResponse<UomStatusResponse>) {
        mBind.rlAccaRegister.visibility = View.VISIBLE
        // The success code is converted with toInt so it matches the Int response code.
        if (uomResponse.code == ResponseCode.SUCCESS.code().toInt()) {
            val response = uomResponse.data
            response?.let {
                // Cancelling needs the flight to be bound to the user
                val isBindUser = viewModel.flight.value?.isBindUser() == true
                // Cancelling an active registration is offered only for the current flight bound
                // to this user. Registering an inactive one needs only the current flight.
                if (response.isUomActive()) {
                    if (viewModel.isCurrentFlight(it.flightSN) && isBindUser) {
                        mBind.uomRegister.visibility = View.VISIBLE
                        mBind.line3Login.visibility = View.VISIBLE
                        mBind.uomRegister.text = getString(
                            R.string.Cancel_Real_name_Registration_and_Activation_title
                        )
                    } else {
                        mBind.uomRegister.visibility = View.GONE
                    }
                } else {
                    if (viewModel.isCurrentFlight(it.flightSN)) {
                        mBind.uomRegister.visibility = View.VISIBLE
                        mBind.line3Login.visibility = View.VISIBLE
                        mBind.uomRegister.text = getString(
                            R.string.Real_name_Registration_and_Activation_title
                        )
                    } else {
                        mBind.uomRegister.visibility = View.GONE
                    }
                }
                // Hide the registration button while the flight is not activated.
                if (response.isFlightNotActivate()) {
                    // This overrides both branches above, so a not-activated flight never shows
                    // the register or cancel action.
                    mBind.uomRegister.visibility = View.GONE
                }
                // Update the text based on the registration status
                mBind.registerStateText.setTextColor(
                    ContextCompat.getColor(requireContext(), R.color.text_gray)
                )
                if (response.isUomRegistered()) {
                    mBind.registerStateText.text = getString(R.string.UOM_Registered)
                } else {
                    mBind.registerStateText.text = getString(R.string.UOM_Not_registered)
                }
                // The state text was already written from the response, but the button is hidden
                // again if the response belongs to another flight.
                if (!viewModel.isCurrentFlight(it.flightSN)) {
                    mBind.uomRegister.visibility = View.GONE
                }
            }
        }
        // Success returns here, so the error handling below runs only for non-success codes,
        // including a success code whose data is null.
        if (uomResponse.code == ResponseCode.SUCCESS.code().toInt()) return
        mBind.uomRegister.visibility = View.GONE
        mBind.registerStateText.setTextColor(
            ContextCompat.getColor(requireContext(), R.color.red)
        )
        // Update the text based on the fault type
        if (uomResponse.code == ResponseCode.NETWORK_EXCEPTION.code().toInt()) {
            // A network exception with a network still available is reported as a server fault;
            // with no network the user is asked to connect.
            if (NetworkUtil.isNetworkAvailable(requireActivity())) {
                mBind.registerStateText.text = getString(R.string.UOM_Server_abnormality)
            } else {
                mBind.registerStateText.text =
                    getString(R.string.UOM_Please_connect_to_the_network)
            }
        } else if (uomResponse.code == RequestConfig.getTimeoutCode()) {
            // The timeout code comes from RequestConfig, and its message gets a fixed suffix on
            // the connect-to-network text.
            mBind.registerStateText.text =
                getString(R.string.UOM_Please_connect_to_the_network) + "(597)"
        } else {
            mBind.registerStateText.text = getString(R.string.UOM_Server_abnormality)
        }
    }

    /**
     * Known RC info is refreshed and the model label gets its fixed literal. Without RC info the
     * model label shows either "fail to identify" or a placeholder.
     */
    private fun refreshRcStatus() {
        val info = RemoteControllerManager.getInfo()
        if (null != info) {
            info.refresh()
            setRcNumberText("DSRC23A")
        } else {
            updateRcIdentifyText()
        }
    }

    /**
     * Resets both RC labels and hides the exchange panel, so a stale exchange action never stays
     * visible next to placeholder RC data.
     */
    private fun resetSnLabels() {
        setRcSnText("- -")
        setRcNumberText("- -")
        // Keep the fault-panel visibility in sync whenever RC labels are reset.
        mBind.rlFlightLost.visibility = View.GONE
    }

    /**
     * isEncrypt chooses long-ID masking over the plain formatted SN. Without RC info or an SN, the
     * default SN text is shown instead.
     */
    private fun setAccountText(isEncrypt: Boolean) {
        val rcInfo = RemoteControllerManager.getInfo()
        val rcSN = rcInfo?.sn
        if (null != rcInfo && rcSN != null) {
            setRcSnText(if (isEncrypt) CareWebNavigator.maskLongId(rcSN) else SnFormatter.format(rcSN))
        } else {
            setDefaultRcSnText()
        }
    }

    /**
     * Every SN written through this helper is shown in gray, clearing any red error color left by
     * setDefaultRcSnText.
     */
    private fun setRcSnText(sn: String?) {
        mBind.tvRcSnValue.text = sn
        mBind.tvRcSnValue.setTextColor(FragmentToast.getFragmentColor(this, R.color.verify_code_gray))
    }

    /**
     * Like setRcSnText, this resets the model label's color to gray and clears the red error
     * color.
     */
    private fun setRcNumberText(res: String?) {
        mBind.tvRcNameValue.text = res
        mBind.tvRcNameValue.setTextColor(FragmentToast.getFragmentColor(this, R.color.verify_code_gray))
    }

    /**
     * A recognized RC with no readable SN shows a red "fail to identify" text. An unrecognized RC
     * shows a gray placeholder.
     */
    private fun setDefaultRcSnText() {
        if (viewModel.isRcRecognized) {
            LogUtil.errorWithTag("DeviceInfoFragment",
                "setDefaultRcSn ${RemoteControllerManager.getInfo()?.sn}")
            mBind.tvRcSnValue.text = getString(R.string.Fail_to_identify)
            mBind.tvRcSnValue.setTextColor(
                FragmentToast.getFragmentColor(this, R.color.color_attitude_view_red_full))
        } else {
            mBind.tvRcSnValue.text = "- -"
            mBind.tvRcSnValue.setTextColor(
                FragmentToast.getFragmentColor(this, R.color.verify_code_gray))
        }
    }

    /**
     * Mirrors setDefaultRcSnText, but for the RC model label. It is reached only when the manager
     * has no RC info.
     */
    private fun updateRcIdentifyText() {
        if (viewModel.isRcRecognized) {
            mBind.tvRcNameValue.text = getString(R.string.Fail_to_identify)
            mBind.tvRcNameValue.setTextColor(
                FragmentToast.getFragmentColor(this, R.color.color_attitude_view_red_full))
        } else {
            mBind.tvRcNameValue.text = "- -"
            mBind.tvRcNameValue.setTextColor(
                FragmentToast.getFragmentColor(this, R.color.verify_code_gray))
        }
    }
}
