/*
 * Shows a device's care-service status from an activity-scoped CareViewModel and sends the user on
 * to the purchase, bind, renewal, replacement, tracking and login screens. The LiveData observers
 * and initData all lead into applyCareState, updatePriceText and updateRenewTip, which set the
 * text and visibility of the binding's views from the current flight record. A successful
 * CareBuyBus event writes the parsed care record into the current flight object and redraws the
 * validity rows. Several handlers change fields on flightLiveData.value in place without setting
 * the LiveData again, so observers do not fire for those changes. The new values only show on the
 * next redraw.
 */
package com.torrelin.atom.fragments.user

import android.content.Intent
import android.text.SpannableString
import android.text.Spanned
import android.text.style.TextAppearanceSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.core.net.toUri
import androidx.fragment.app.activityViewModels
import com.lorrovia.common.base.BaseFragment
import com.lorrovia.common.model.CareInfo
import com.lorrovia.common.utils.WebUtil
import com.zenlenix.log.LogUtil
import com.google.gson.Gson
import com.torrelin.atom.activitys.user.BelongsNoSetActivity
import com.torrelin.atom.activitys.user.CareBindActivity
import com.torrelin.atom.activitys.user.CareBuyActivity
import com.torrelin.atom.activitys.user.CareBuyErrorActivity
import com.torrelin.atom.activitys.user.CareNoRenewActivity
import com.torrelin.atom.activitys.user.CareServicesDetailActivity
import com.torrelin.atom.activitys.user.CareWebActivity
import com.torrelin.atom.activitys.user.LoginActivity
import com.torrelin.atom.bean.CareBuyBus
import com.torrelin.atom.utils.LoginUtil
import com.torrelin.resource.R
import java.io.Serializable
import java.net.URL
import unnamed.CareState
import unnamed.CareViewModel
import unnamed.ClipboardUtil
import unnamed.DeviceHolder
import unnamed.DeviceValueServicesBinding
import unnamed.FeatureFlags
import unnamed.FragmentToast
import unnamed.LoginResult
import unnamed.RcBindResult
import unnamed.RemoteControllerHolder
import unnamed.CareWebNavigator
import unnamed.NetworkUtil
import unnamed.ViewUtils

class DeviceValueServiceFragment : BaseFragment<DeviceValueServicesBinding>() {

    /**
     * Scoped to the host activity, so this fragment shares the same care state, flight record and
     * tips with anything else in that activity.
     */
    private val viewModel: CareViewModel by activityViewModels()

    companion object {
        // Used only as the log tag in isValidHttpUrl.
        private const val TAG = "DeviceValueServiceFragment"
    }

    override fun onCreateViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): DeviceValueServicesBinding {
        // attachToParent is false because the fragment framework adds the returned root view to
        // the container itself.
        return DeviceValueServicesBinding.inflate(inflater, container, false)
    }

    override fun initData() {
        // Falls back to NOT_BUY_CARE when no state has been set yet, so the first draw takes the
        // purchase branch.
        applyCareState(viewModel.careStateLiveData.value ?: CareState.NOT_BUY_CARE)

        // Sets the raw tips text right away; updatePriceText decides later whether the row is
        // visible at all.
        mBind.careBuyCountTimeText.text = viewModel.tipsTextLiveData.value
        updateRenewTip()
    }

    override fun initObserver() {
        viewModel.tipsTextLiveData.observe(this) { updatePriceText() }
        viewModel.careStateLiveData.observe(this) { state ->
            applyCareState(state)
        }
        // A change in remote info redraws with the current care state, because the drawn views
        // depend on the flight record and the network as well as on the state value.
        viewModel.remoteInfoLiveData.observe(this) {
            applyCareState(viewModel.careStateLiveData.value ?: CareState.NOT_BUY_CARE)
        }
        viewModel.flightLiveData.observe(this) { updateRenewTip() }
    }

    override fun initListener() {
        // Purchase results arrive as CareBuyBus events; onCareBuyCallback receives each one.
        registerSimpleRxBus(CareBuyBus::class.java) { onCareBuyCallback(it) }
        mBind.careServicesBuyText.setOnClickListener { onBuyClick(it) }

        mBind.protectionDetailText.setOnClickListener { onServiceDetailClick(it) }
        // with(ViewUtils) brings the setThrottledClickListener extension into scope; only the
        // replace view is throttled this way.
        with(ViewUtils) {
            mBind.tvCareReplace.setThrottledClickListener { onAccountWebClick(it) }
        }

        mBind.tvPay.setOnClickListener { onReplaceClick(it) }
        mBind.tvTrackNumber.setOnClickListener { onTrackingClick(it) }
        mBind.tvCareRenew.setOnClickListener { onRenewClick(it) }
        mBind.tvCareRenewTip.setOnClickListener { onRenewTipClick(it) }
    }

    // region 事件处理方法
    private fun onCareBuyCallback(bus: CareBuyBus) {
        // A failed purchase event changes nothing on screen.
        if (bus.isSuccess) {
            LogUtil.error("care service buyCallback")
            // A finished purchase hides the renewal row before the care notifier is told that care
            // changed.
            setRenewVisible(false)
            viewModel.getCareNotifier().notifyChanged()

            // bus.data is parsed as JSON into a nullable CareInfo; when the result is null, none
            // of the steps below run.
            val carePurchaseInfo: CareInfo? = Gson().fromJson(bus.data, CareInfo::class.java)
            // 更新本地 flightLiveData 中的 careInfo
            if (carePurchaseInfo != null) {
                // Mutates the current flight object in place; observers are not notified, but
                // later redraws read the new careInfo.
                viewModel.flightLiveData.value?.careInfo = carePurchaseInfo
                // Only written equal to 1 takes the valid branch; any other value shows Invalid
                // and the connect-and-associate tip in gray.
                if (carePurchaseInfo.written == 1) {
                    mBind.careServicesValueText.text = getString(R.string.Valid)
                    mBind.protectionDetailText.visibility = View.VISIBLE
                    mBind.line2.visibility = View.VISIBLE
                    mBind.flightBindCareTipText.visibility = View.GONE
                } else {
                    mBind.careServicesValueText.text = getString(R.string.Invalid)
                    mBind.protectionDetailText.visibility = View.GONE
                    mBind.line2.visibility = View.GONE
                    showTip(
                        getString(R.string.TIPS_Care_purchase_successful_Please_connect_the_device_and_associate_it_with_the_Potensic_Care),
                        R.color.verify_code_gray
                    )
                }
            }
        }
    }

    private fun onReplaceClick(view: View) {
        // Returns without doing anything when there is no flight record or no replacement in
        // progress.
        val processingReplaceInfo =
            viewModel.flightLiveData.value?.processingReplaceInfo ?: return
        val intent = Intent(requireActivity(), CareWebActivity::class.java)
        intent.putExtra(
            "WEB_URL",
            CareWebNavigator.buildReplaceUrl(requireContext(), processingReplaceInfo)
        )
        // Launched for a result, but the callback is empty, so whatever comes back is ignored.
        registerActivityForSimpleResult(intent) { }
    }

    private fun onTrackingClick(view: View) {
        // Ignores rapid repeated taps before anything else runs.
        if (FeatureFlags.isFastClick()) {
            return
        }
        val processingReplaceInfo =
            viewModel.flightLiveData.value?.processingReplaceInfo
        val trackingLink = processingReplaceInfo?.trackingLink
        // A tracking link takes priority over the number. If a link is present but not http(s),
        // the user gets a toast and the number is not copied as a fallback.
        if (trackingLink != null) {
            if (!isValidHttpUrl(trackingLink)) {
                with(FragmentToast) {
                    showToastResource(R.string.Toast_The_link_is_invalid_Please_try_again)
                }
                return
            }
            try {
                val intent = Intent(Intent.ACTION_VIEW, trackingLink.toUri())
                // NEW_TASK lets the browser open as its own task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)
            } catch (e: Throwable) {
                with(FragmentToast) {
                    showToastResource(R.string.Toast_No_browser_app_is_installed)
                }
            }
            return
        }
        val trackingNumber =
            viewModel.flightLiveData.value?.processingReplaceInfo?.trackingNumber
        // Reached only when the link is null; copies the number and confirms with a toast.
        if (trackingNumber != null) {
            ClipboardUtil.copyToClipboard(requireActivity(), trackingNumber)
            with(FragmentToast) {
                showToastResource(R.string.Toast_Copy_Success)
            }
        }
    }

    private fun onRenewClick(view: View) {
        // Renew and its tip share one path: log in first if needed, then open care.
        checkLoginThenOpenCare()
    }

    private fun onRenewTipClick(view: View) {
        checkLoginThenOpenCare()
    }

    private fun onBuyClick(view: View) {
        // Checks run in order: login, then a recorded flight error, then whether the flight is
        // bound to this user.
        if (!LoginUtil.isLoggedIn()) {
            startActivity(Intent(activity, LoginActivity::class.java))
        } else if (viewModel.flightError != null) {
            openCareBuyError()
        } else {
            // A missing flight record counts as unbound and leads to the bind-ownership screen.
            if (viewModel.flightLiveData.value?.isBindUser() == true) {
                if (viewModel.careRequiresBind()) openCareBind() else openCareBuy()
            } else {
                openBelongsNoSet()
            }
        }
    }

    private fun onServiceDetailClick(view: View) {
        val intent = Intent(context, CareServicesDetailActivity::class.java)
        // The flight record is sent as JSON only when present; otherwise the detail screen starts
        // with no flightInfo extra.
        viewModel.flightLiveData.value?.let { flightInfo ->
            intent.putExtra(
                "flightInfo",
                Gson().toJson(flightInfo)
            )
        }
        startActivity(intent)
    }

    private fun onAccountWebClick(view: View) {
        startActivity(
            WebUtil.createCustomerServiceIntent(requireActivity(), LoginUtil.getUserId())
        )
    }
    // endregion

    // region 页面跳转方法
    private fun openBelongsNoSet() {
        val intent = Intent(activity, BelongsNoSetActivity::class.java)
        // On BIND_FLIGHT_SUCCESS the local flight record gets the current account and user id, so
        // later isBindUser checks pass without a reload.
        registerActivityForSimpleResult(intent) { result ->
            if (result.resultCode == RcBindResult.BIND_FLIGHT_SUCCESS.code) {
                // 更新本地 flightLiveData 中的 bindUserMail 和 bindUserId
                viewModel.flightLiveData.value?.bindUserMail = LoginUtil.getAccount()
                viewModel.flightLiveData.value?.bindUserId = LoginUtil.getUserId()
            }
        }
    }

    private fun openCareBind() {
        val intent = Intent(activity, CareBindActivity::class.java)
        // The `as Serializable?` cast lets null through, but a non-null care info that is not
        // Serializable would throw ClassCastException.
        intent.putExtra("careBindInfo", viewModel.careInfoLiveData.value as Serializable?)
        // The serial number comes from the host activity's intent and is null if that extra is
        // absent.
        val flightSn = activity?.intent?.getStringExtra("flightSN")
        intent.putExtra("flightSN", flightSn)
        startActivity(intent)
    }

    private fun openCareBuy() {
        val intent = Intent(activity, CareBuyActivity::class.java)
        val flightSn = activity?.intent?.getStringExtra("flightSN")
        intent.putExtra("flightSN", flightSn)
        intent.putExtra("canBuyCare", viewModel.canBuyCare())
        // Defaults to 72 when there is no flight record or it has no time limit.
        val careTimeLimit = viewModel.flightLiveData.value?.careTimeLimit ?: 72
        intent.putExtra("careTimeLimit", careTimeLimit)
        intent.putExtra("careBindInfo", viewModel.careInfoLiveData.value as Serializable?)
        startActivity(intent)
    }

    fun openProfileWeb() {
        // Serial numbers here come from the global holders, not the view model; either one may be
        // null when passed on.
        val flightParams = DeviceHolder.instance.getFlightParams()
        val flightSn = flightParams?.validFlightSn

        val rcInfo = RemoteControllerHolder.instance.getRemoteControllerInfo()
        val rcSn = rcInfo?.sn
        val intent = CareWebNavigator.buildCareIntent(requireActivity(), flightSn, rcSn)
        startActivity(intent)
    }
    // endregion

    // region UI 渲染方法
    fun updatePriceText() {
        // When tips are null nothing changes, and the row keeps its previous visibility.
        viewModel.tipsTextLiveData.value?.let { complexText ->
            mBind.careBuyCountTimeText.text = complexText
            // The buy row shows only when tips are not "0", the device has an internet transport,
            // and the care login check has not been done.
            if (complexText != "0" && NetworkUtil.hasInternetTransport(requireActivity())
                && !viewModel.isCareLoginChecked()
            ) {
                mBind.careServicesBuyText.visibility = View.VISIBLE
                val buyText = getCareTitle()
                // For example, the title "Bind" (length 4) plus a space and the login text; the
                // span runs from index 4 to the end, so the space and the login suffix get the
                // gray 13 style.
                val spannable = SpannableString(
                    buyText +
                            " " + getString(R.string.Device_Information_Login_required)
                )
                spannable.setSpan(
                    TextAppearanceSpan(requireContext(), R.style.font_c4c4c4_13),
                    buyText.length,
                    spannable.length,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
                // The login hint is added only when the user is logged out; otherwise the plain
                // title is shown.
                mBind.careServicesBuyText.text = if (!LoginUtil.isLoggedIn()) spannable else buyText
                mBind.careBuyCountTimeText.visibility = View.VISIBLE
                mBind.line1.visibility = View.VISIBLE
                return
            }
            // Any failed condition hides the buy button, the countdown text and their divider
            // together.
            mBind.careServicesBuyText.visibility = View.GONE
            mBind.careBuyCountTimeText.visibility = View.GONE
            mBind.line1.visibility = View.GONE
        }
    }

    fun updateRenewTip() {
        var hasRenewTip = false
        // A renewal window shows only when renewEndMinutes is present; toInt truncates any
        // fractional part.
        viewModel.flightLiveData.value?.renewEndMinutes?.let { remainingMinutes ->
            val exactReNewTime = remainingMinutes.toInt()
            hasRenewTip = true
            setRenewVisible(true)
            val formatRenewTime = viewModel.formatRenewTime(exactReNewTime)
            // The formatted text chooses the message: a text containing "min" uses the
            // hours/minutes template, anything else uses the days-left template.
            if (formatRenewTime.contains("min")) {
                val renewText = formatRenewTime
                mBind.tvCareRenewTip.text = getString(
                    R.string.TIPS_Renewal_period_remaining_h_min,
                    renewText
                )
            } else {
                val renewText = formatRenewTime
                mBind.tvCareRenewTip.text =
                    getString(R.string.TIPS_s_days_left_to_renew, renewText)
            }
        }
        // Without a renewal window both renew views are hidden; line5 is left as it was.
        if (!hasRenewTip) {
            mBind.tvCareRenew.visibility = View.GONE
            mBind.tvCareRenewTip.visibility = View.GONE
        }

        // A pending purchase not yet written to the device shows the connect tip even if the care
        // state branch hid it.
        viewModel.flightLiveData.value?.pendingCare?.let { carePurchase ->
            if (carePurchase.written != 1) {
                showTip(
                    getString(R.string.TIPS_Care_purchase_successful_Please_connect_the_device_and_associate_it_with_the_Potensic_Care),
                    R.color.verify_code_gray
                )
            }
        }
    }

    fun openCareBuyError() {
        val intent = Intent(activity, CareBuyErrorActivity::class.java)
        // The code is null when there is no flight error; onBuyClick only calls this after
        // checking that one exists.
        intent.putExtra("flight_fault", viewModel.flightError?.code)
        startActivity(intent)
    }

    fun applyCareState(state: CareState) {
        val activity = requireActivity()
        // Being offline overrides every care state: a dash placeholder, a red network tip, hidden
        // buy and care rows, and an early return.
        if (!NetworkUtil.hasInternetTransport(activity)) {
            mBind.careServicesValueText.text = "- -"
            showTip(
                getString(R.string.TIPS_Please_connect_to_the_network_to_access_more_features_and_information),
                R.color.color_attitude_view_red_full
            )
            mBind.careServicesBuyText.visibility = View.GONE
            mBind.careBuyCountTimeText.visibility = View.GONE
            mBind.line1.visibility = View.GONE
            hideCareViews()
            return
        }

        when (state) {
            CareState.NOT_BUY_CARE, CareState.NOT_BUY_CARE_OVERDUE -> {
                mBind.careServicesValueText.text = getString(R.string.Invalid)
                mBind.flightBindCareTipText.visibility = View.GONE
                updateCareStatus()
                updatePriceText()
            }
            CareState.CARE_BIND_FLIGHT -> {
                mBind.careServicesValueText.text = getString(R.string.Invalid)
                val careSerialNumber = viewModel.flightLiveData.value?.careInfo?.flightSN
                updateCareStatus()
                // The tip must come after updateCareStatus, which always hides
                // flightBindCareTipText as its last step.
                showTip(
                    getString(R.string.TIPS_Care_purchase_successful_Please_connect_the_device_and_associate_it_with_the_Potensic_Care),
                    R.color.verify_code_gray
                )
            }
            CareState.CARE_GUARANTEE -> {
                mBind.careServicesValueText.text = getString(R.string.Valid)
                updateCareStatus()
            }
            CareState.CARE_GUARANTEE_WARN -> {
                // Remaining days are worked out from the care end time; with no careInfo the value
                // text keeps whatever it showed before.
                viewModel.flightLiveData.value?.careInfo?.let { carePurchase ->
                    val remainingDays =
                        CareWebNavigator.remainingDays(carePurchase.endTime)
                    mBind.careServicesValueText.text =
                        getString(R.string.TIPS_Remaining_coverage_days, remainingDays)
                }
                updateCareStatus()
            }
            else -> {}
        }
    }

    /**
     * Hides the detail and replace entries with their divider lines; the renew and
     * replacement-status rows are not touched.
     */
    fun hideCareViews() {
        mBind.protectionDetailText.visibility = View.GONE
        mBind.tvCareReplace.visibility = View.GONE
        mBind.line2.visibility = View.GONE
        mBind.line3.visibility = View.GONE
    }

    fun updateCareStatus() {
        // All of this is skipped when there is no flight record, but the tip is still hidden at
        // the end.
        viewModel.flightLiveData.value?.let { flightInfo ->
            var hasCareInfo = false
            flightInfo.careInfo?.let { carePurchase ->
                hasCareInfo = true
                // With care info present, the detail and replace entries follow isCareActive; the
                // care object itself is not read.
                if (viewModel.isCareActive()) {
                    mBind.protectionDetailText.visibility = View.VISIBLE
                    mBind.tvCareReplace.visibility = View.VISIBLE
                    mBind.line2.visibility = View.VISIBLE
                    mBind.line3.visibility = View.VISIBLE
                } else {
                    hideCareViews()
                }
            }

            // Without current care info, past or pending care still gives access to the detail
            // view, but replace stays hidden.
            if (!hasCareInfo) {
                if (flightInfo.pendingCare != null || flightInfo.historyCareList != null) {
                    mBind.protectionDetailText.visibility = View.VISIBLE
                    mBind.line2.visibility = View.VISIBLE
                } else {
                    hideCareViews()
                }
            }

            // Each redraw first resets the pay button and tracking views, and the status branch
            // then turns on only what applies.
            flightInfo.processingReplaceInfo?.let { replaceRecord ->
                var careReplaceService = ""
                mBind.line4.visibility = View.VISIBLE
                mBind.tvCareReplaceService.visibility = View.VISIBLE
                mBind.tvPay.visibility = View.GONE
                setTrackingVisible(false)

                // Status codes: 0 assessment, 1 awaiting payment (pay button shown), 2 courier
                // pickup, 3 shipped (tracking shown), 4 completed. Statuses 2 to 4 also replace
                // the value text that applyCareState set.
                when (replaceRecord.status) {
                    0 -> {
                        careReplaceService =
                            getString(R.string.Replacement_Status) + getString(R.string.Replacement_Status_Pending_Damage_Assessment)
                    }
                    1 -> {
                        careReplaceService =
                            getString(R.string.Replacement_Status) + getString(R.string.Replacement_Status_Pending_Payment)
                        mBind.tvPay.visibility = View.VISIBLE
                    }
                    2 -> {
                        mBind.careServicesValueText.text =
                            getString(R.string.Care_Service_Status_Replacement_in_progress)
                        careReplaceService =
                            getString(R.string.Replacement_Status) + getString(R.string.Replacement_Status_Courier_picking_up)
                    }
                    3 -> {
                        mBind.careServicesValueText.text =
                            getString(R.string.Care_Service_Status_Replacement_completed)
                        careReplaceService =
                            getString(R.string.Replacement_Status) + getString(R.string.Replacement_Status_Shipped)
                        setTrackingVisible(true)
                        mBind.tvTrackNumber.text = replaceRecord.trackingNumber
                        mBind.tvTrackCompanyValue.text =
                            replaceRecord.carrierName ?: "- -"
                    }
                    4 -> {
                        mBind.careServicesValueText.text =
                            getString(R.string.Care_Service_Status_Replacement_completed)
                        careReplaceService =
                            getString(R.string.Replacement_Status) + getString(R.string.Replacement_Status_Completed)
                    }
                    else -> {
                        // An unknown status hides the line, and the empty string below is set on
                        // the hidden view.
                        mBind.tvCareReplaceService.visibility = View.GONE
                    }
                }
                mBind.tvCareReplaceService.text = careReplaceService.toString()
            } ?: run {
                mBind.line4.visibility = View.GONE
                mBind.tvCareReplaceService.visibility = View.GONE
                mBind.tvPay.visibility = View.GONE
                setTrackingVisible(false)
            }
        }
        // Runs even when there is no flight record, so callers that want a tip must call showTip
        // afterward.
        mBind.flightBindCareTipText.visibility = View.GONE
    }

    /**
     * Toggles the tracking company and tracking number labels and their values as one group.
     */
    fun setTrackingVisible(visible: Boolean) {
        mBind.tvTrackCompany.visibility = if (visible) View.VISIBLE else View.GONE
        mBind.tvTrackCompanyValue.visibility = if (visible) View.VISIBLE else View.GONE
        mBind.tvTrackId.visibility = if (visible) View.VISIBLE else View.GONE
        mBind.tvTrackNumber.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Shows or hides the renewal divider, button and tip together.
     */
    fun setRenewVisible(isShow: Boolean) {
        mBind.line5.visibility = if (isShow) View.VISIBLE else View.GONE
        mBind.tvCareRenew.visibility = if (isShow) View.VISIBLE else View.GONE
        mBind.tvCareRenewTip.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    /**
     * Only this method turns the tip line on; the color comes from a resource id resolved through
     * FragmentToast.
     */
    fun showTip(str: String, colorId: Int) {
        mBind.flightBindCareTipText.visibility = View.VISIBLE
        mBind.flightBindCareTipText.text = str
        mBind.flightBindCareTipText.setTextColor(with(FragmentToast) { getFragmentColor(colorId) })
    }
    // endregion

    // region 登录相关方法
    private fun openCareAfterCheck() {
        // Unbound flight goes to the bind screen, a flight bound to this user opens the care web
        // page, and one bound to another account shows the no-renew screen with that account.
        if (!viewModel.isFlightBound()) {
            openBelongsNoSet()
        } else if (viewModel.flightLiveData.value?.isBindUser() == true) {
            openProfileWeb()
        } else {
            val intent = Intent(requireActivity(), CareNoRenewActivity::class.java)
            intent.putExtra("bindAccount", viewModel.flightLiveData.value?.account)
            startActivity(intent)
        }
    }

    private fun onLoginResult(result: ActivityResult) {
        // Only a LOGGED_IN result continues to the care page; cancelling or any other result does
        // nothing.
        if (result.resultCode == LoginResult.LOGGED_IN.code) {
            openCareAfterCheck()
        }
    }

    fun checkLoginThenOpenCare() {
        if (LoginUtil.isLoggedIn()) {
            openCareAfterCheck()
        } else {
            // A logged-out user is sent to login first, and onLoginResult resumes the same path
            // afterward.
            registerActivityForSimpleResult(
                Intent(
                    requireActivity(),
                    LoginActivity::class.java
                )
            ) { onLoginResult(it) }
        }
    }
    // endregion

    // region 其他方法
    private fun getCareTitle(): String {
        // Order matters: if bind is required, the bind title wins even when purchase would also be
        // allowed.
        return when {
            viewModel.careRequiresBind() -> getString(R.string.Care_Bind_title)
            // With no care info, let yields null, null == true is false, and the check falls
            // through to the later branches.
            viewModel.careInfoLiveData.value?.let { viewModel.canBuyCare() } == true ->
                getString(R.string.Care_Purchase_Bind_title)
            viewModel.careInfoLiveData.value != null ->
                getString(R.string.Care_Bind_title)
            else -> getString(R.string.Care_Purchase_title)
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Network status is read only at draw time, so the state is applied again each time the
        // fragment is shown.
        if (!hidden) {
            applyCareState(viewModel.careStateLiveData.value ?: CareState.NOT_BUY_CARE)
        }
    }

    fun isValidHttpUrl(url: String): Boolean {
        return try {
            LogUtil.errorWithTag(TAG, "isStrictlyValidHttpUrl:$url")
            val protocol = URL(url).protocol
            protocol == "http" || protocol == "https"
        } catch (e: Exception) {
            LogUtil.errorWithTag(TAG, "isStrictlyValidHttpUrl exception is ${e.message}")
            false
        }
    }
    //endregion
}
