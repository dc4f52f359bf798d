/*
 * Shows the current device's 4G service details: the network access license code and device type,
 * the SN and ICCID, the eSIM QR code, the carrier, the activation state and remaining data, the
 * service dates and state, and the renewal entry. Almost all data arrives as LiveData from two
 * activity-scoped view models. Each observer rewrites its own part of the binding, and several
 * shared update methods redraw views that depend on more than one source. initData first fills the
 * license views from a cached preference JSON, matched by SN, and onServerInfoChanged later
 * overwrites them from server info. User actions (SIM switch, refresh, renew, QR tap) call into
 * the view model or command sender and open a loading dialog, which observers dismiss when results
 * arrive.
 */
package com.torrelin.atom.fragments.user

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Typeface
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.lorrovia.common.base.BaseFragment
import com.lorrovia.common.utils.WebUtil
import com.lorrovia.common.views.dialog.CommonTwoButtonDialog
import com.zenlenix.log.Logger
import com.bumptech.glide.Glide
import com.torrelin.atom.activitys.user.LoginActivity
import com.torrelin.atom.activitys.user.Renew4GServiceActivity
import com.torrelin.atom.bean.NetAccessLicCode
import com.torrelin.atom.model.A4GServerInfo
import com.torrelin.atom.model.ESimInfo
import com.torrelin.atom.model.ReportLicenseDetail
import com.torrelin.atom.utils.LoginUtil
import com.torrelin.atom.views.dialog.ESIMQRCodeDialog
import com.torrelin.resource.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.A4GApi
import unnamed.A4GCommandSender
import unnamed.A4GViewModel
import unnamed.ActivationState
import unnamed.Cam4GSimInfo
import unnamed.CarrierType
import unnamed.DebugConfig
import unnamed.DensityUtil
import unnamed.DeviceManager
import unnamed.DeviceModelUtil
import unnamed.DialogManager
import unnamed.FormatUtil
import unnamed.FragmentA4gInfoBinding
import unnamed.FragmentExt.colorOf
import unnamed.FragmentExt.launchBackground
import unnamed.FragmentExt.toast
import unnamed.FragmentExt.toastText
import unnamed.LoginResult
import unnamed.NetworkUtil
import unnamed.PreferenceStore
import unnamed.ProductManager
import unnamed.QrCodeUtil
import unnamed.RoundOutlineProvider
import unnamed.SimCardType
import unnamed.SimViewModel
import unnamed.TrafficState
import unnamed.ViewExt.click

class A4GInfoFragment : BaseFragment<FragmentA4gInfoBinding>() {
    companion object {
        /**
         * Device type shown when neither the cached code nor server info supplies one. initData
         * replaces it with another value on the model that isAtom3 detects.
         */
        private const val DEFAULT_DEVICE_TYPE = "DSTD01A"
    }

    /**
     * Scoped to the host activity, so this fragment shares state with every other fragment of that
     * activity that requests the same view model.
     */
    private val simViewModel: SimViewModel by activityViewModels()

    /**
     * Supplies nearly every value this screen shows, and receives the renew, switch and refresh
     * requests.
     */
    private val licenseViewModel: A4GViewModel by activityViewModels()

    /**
     * Holds only the SIM switch confirmation. It is kept so showSwitchDialog can refuse a second
     * dialog while one is showing, and so dismissDialog can close it on disconnect or destroy.
     */
    private var dialog: CommonTwoButtonDialog? = null
    /**
     * Set by loadQrBitmap and read by onQrCodeClick, which does nothing while it is null.
     * onDestroy recycles it.
     */
    private var qrBitmap: Bitmap? = null
    /**
     * Chosen in initData. The fallbacks in initData and onServerInfoChanged both read whatever
     * value was last assigned here.
     */
    private var defaultDeviceType: String = DEFAULT_DEVICE_TYPE

    /**
     * These observers are kept as fields because they are registered with observeForever, which
     * has no lifecycle owner. onDestroy must remove these exact instances.
     */
    private val eSimInfoObserver = Observer<ESimInfo?> { o: ESimInfo? -> onESimInfoChanged(o) }
    private val activationObserver = Observer<ActivationState?> { o -> onActivationChanged(o) }

    private val cameraInfoObserver = Observer<Cam4GSimInfo?> { o -> onCameraInfoChanged(o) }

    override fun onCreateViewBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentA4gInfoBinding {
        // Inflated with attachToParent set to false, because the fragment's returned root is added
        // to the container by the fragment manager.
        return FragmentA4gInfoBinding.inflate(inflater, container, false)
    }

    override fun initData() {
        // The background image and the fallback device type both depend on the model. The else
        // branch resets the default so the field always matches the current model.
        if (DeviceModelUtil.isAtom3()) {
            mBind.layoutNetAccessLic.setBackgroundResource(R.mipmap.bg_4gnet_access_lic_atom3)
            defaultDeviceType = "DSTD02A"
        } else {
            mBind.layoutNetAccessLic.setBackgroundResource(R.mipmap.bg_4gnet_access_lic)
            defaultDeviceType = DEFAULT_DEVICE_TYPE
        }

        // Clips the QR image to an outline. The second argument is 7 dp converted to pixels for
        // the current screen density.
        mBind.imgEsimQRCode.outlineProvider = RoundOutlineProvider(0, DensityUtil.dpToPx(requireActivity(), 7))
        val hasNet = NetworkUtil.isInternetAvailable(requireActivity())
        if (hasNet) {
            //有网络
            mBind.tvNetAccessLicTitle.text = getString(R.string.My_Device_Title_4G_Network_Access_License)
        } else {
            //无网络，且未获取过授权码
            val ai = licenseViewModel.serverInfo.value
            // When offline, the needs-internet suffix is added only if serverInfo holds no license
            // code yet. If a code is already known, the title is left unchanged.
            if (TextUtils.isEmpty(ai?.netAccessLicCode)) {
                mBind.tvNetAccessLicTitle.text = getString(R.string.My_Device_Title_4G_Network_Access_License) +
                        getString(R.string.TIPS_4G_Requires_internet_to_view)
            }
        }
        // Uses the same tip logic that the network and login observers call later.
        refreshNetErrorTips()

        // Typeface.createFromAsset throws if the asset is missing. The font is applied only to the
        // device type and license code fields.
        val mtypeface = Typeface.createFromAsset(requireActivity().assets, "font/HYCuSong-CAICT.ttf")
        mBind.tvDeviceType.typeface = mtypeface
        mBind.tvNetAccessLicCode.typeface = mtypeface

        // Tracks whether any branch has written the two license fields. Without it, the fallbacks
        // below would overwrite a cached value with the default.
        var isSet = false
        licenseViewModel.cam4GInfo.value?.let {
            val sn = it.sn
            if(sn != null) {
                // Reads the cached code as JSON. takeIf turns an empty string into null, so both a
                // missing and an empty entry skip parsing.
                val liccode = PreferenceStore.getInstance().getString("key_net_access_liccode", "")?.takeIf { b -> b.isNotEmpty() }
                if(liccode != null) {
                    // If parsing yields null, isSet stays false and the fallback inside the SN
                    // branch fills in the defaults.
                    NetAccessLicCode.fromJson(liccode)?.let { code ->
                        if(sn == code.sn) {
                            // A non-empty cached device type wins; otherwise the model default set
                            // above is used.
                            mBind.tvDeviceType.text = if(!TextUtils.isEmpty(code.deviceType)) code.deviceType!! else defaultDeviceType
                            //授权码不超过15位时补全前缀
                            mBind.tvNetAccessLicCode.text = code.code?.let { s ->
                                if(!TextUtils.isEmpty(s)) {
                                    // Codes of up to 15 characters get the fixed prefix. For
                                    // example, the 15-character "123456789012345" becomes
                                    // "554101123456789012345", and a 16-character code is shown
                                    // unchanged.
                                    if(s.length <= 15) {
                                        "554101$s"
                                    } else {
                                        s
                                    }
                                } else {
                                    "*********************"
                                }
                            } ?: "*********************"
                        } else {
                            // The cached code belongs to a different SN, so the default type and
                            // the asterisks are shown instead of another device's code.
                            mBind.tvDeviceType.text = defaultDeviceType
                            mBind.tvNetAccessLicCode.text = "*********************"
                        }
                        isSet = true
                    }
                }
                // Reached when no cached JSON exists or it failed to parse.
                if(!isSet) {
                    mBind.tvDeviceType.text = defaultDeviceType
                    mBind.tvNetAccessLicCode.text = "*********************"
                }
                // Once an SN is known the fields have been written, so the outer fallback is
                // skipped.
                isSet = true
            }
        }

        // Covers a missing cam4GInfo or a null SN.
        if(!isSet) {
            mBind.tvDeviceType.text = defaultDeviceType
            mBind.tvNetAccessLicCode.text = "*********************"
        }

        // The update time starts as the empty text. updateDataViews replaces this whole text once
        // eSimInfo arrives.
        mBind.tvResidualFlowTips.text = getString(R.string.TIPS_4G_There_is_a_lag_in_the_data_refresh_result_please_reserve_enough_traffic_to_fly) + "\n" +
                String.format(getString(R.string.TIPS_4G_Data_update_time), getEmptyText())
    }

    override fun initListener() {
        mBind.tvServiceTerm.click { onServiceTermClick(it) }
        mBind.tvRenewService.click { onRenewClick(it) }
        mBind.tvResidualFlowRefresh.click { onRefreshClick(it) }
        mBind.imgEsimQRCode.click { onQrCodeClick(it) }

        // The second listener argument is ignored. A switch proceeds only after the user confirms
        // the dialog; while switching is true, a tap only shows a toast.
        mBind.simSwitchView.setListener { type, _ ->
            if (licenseViewModel.switching.value != true) {
                showSwitchDialog(type) {
                    logDebug("切换SIM卡 :$type")
                    showLoadingDialog(getString(R.string.Toast_Switching))
                    // Marking the switch as in progress before sending the command makes repeated
                    // taps fall into the toast branch. The camSimCardResult observer clears the
                    // flag.
                    licenseViewModel.updateSwitching(true)
                    // The type is passed through unchanged. showSwitchDialog treats 1 as a switch
                    // to SIM and any other value as a switch to eSIM.
                    A4GCommandSender.getInstance().switchSimCard(DeviceManager.getCurrentDeviceId(), type)
                }
            } else {
                toast(R.string.Toast_Switching)
            }
        }
    }

    override fun initObserver() {
        // Reapplies initData's title rule on every network change, then refreshes the tip.
        licenseViewModel.networkChanged.observe(this) { _ ->
            if (NetworkUtil.isInternetAvailable(requireActivity())) {
                mBind.tvNetAccessLicTitle.text = getString(R.string.My_Device_Title_4G_Network_Access_License)
            } else {
                val ai = licenseViewModel.serverInfo.value
                if (TextUtils.isEmpty(ai?.netAccessLicCode)) {
                    mBind.tvNetAccessLicTitle.text = getString(R.string.My_Device_Title_4G_Network_Access_License) +
                            getString(R.string.TIPS_4G_Requires_internet_to_view)
                }
            }

            refreshNetErrorTips()
        }

        // On disconnect, closes both the switch confirmation and the loading dialog so neither
        // stays on screen.
        simViewModel.connectState.observe(this) { _ ->
            if (!simViewModel.isConnect()) {
                dismissDialog()
                dismissLoadingDialog()
            }

        }

        licenseViewModel.refreshResult.observe(this) { result ->
            dismissLoadingDialog()
            // The loading dialog always closes here. The toast appears only for a pair with first
            // false and second true: Pair(false, true) shows it, while Pair(false, false) and
            // Pair(true, true) do not.
            if (result != null && !result.first && result.second) {
                toast(R.string.Toast_Data_refresh_failed_please_try_again_later)
            }
            refreshNetErrorTips()
        }

        // Without an SN, the renew button and its error tip are hidden, matching onRenewClick,
        // which returns early on an empty SN.
        licenseViewModel.cam4GInfo.observe(this) { cam4GInfo ->
            logDebug("cam4GInfo:$cam4GInfo")
            cam4GInfo?.let {
                val id = it.sn
                if (id != null) {
                    //设备ID
                    mBind.tvDeviceSn.text = FormatUtil.formatGroups(id)
                } else {
                    mBind.tvDeviceSn.text = getEmptyText()
                    mBind.tvRenewServiceErrorTips.visibility = View.GONE
                    mBind.tvRenewService.visibility = View.GONE
                }
            } ?: run {
                mBind.tvDeviceSn.text = getEmptyText()
                mBind.tvRenewServiceErrorTips.visibility = View.GONE
                mBind.tvRenewService.visibility = View.GONE
            }
        }


        // An empty ICCID is treated the same as null.
        licenseViewModel.iccid.observe(this) {
            val qrCodeUrl = if (!TextUtils.isEmpty(it)) it else null
            //二维码
            if (qrCodeUrl != null) {
                mBind.tvIccid.text = FormatUtil.formatGroups(qrCodeUrl)
                // A non-null result from launchBackground returns early and keeps the formatted
                // ICCID. A null result falls through and replaces it with the empty text.
                if (launchBackground { loadQrBitmap(qrCodeUrl) } != null) {
                    return@observe
                }
            }
            // Reached for a null or empty ICCID.
            mBind.tvIccid.text = getEmptyText()
        }

        // Selected type 1 means SIM and hides the QR layout; 0 means eSIM and shows it. A null
        // card type selects 0 but leaves the QR layout's visibility as it was.
        licenseViewModel.camSimCard.observe(this) { camSimCard ->
            logDebug("camSimCard:$camSimCard")
            camSimCard?.let {
                if (it == SimCardType.SIM) {
                    //当前用的是SIM卡
                    mBind.simSwitchView.setSelectedType(1)
                    mBind.layoutEsimQrCode.visibility = View.GONE
                } else {
                    //当前用的是eSIM
                    mBind.simSwitchView.setSelectedType(0)
                    mBind.layoutEsimQrCode.visibility = View.VISIBLE
                }
            } ?: run {
                mBind.simSwitchView.setSelectedType(0)
            }
        }

        // Any result, including null, clears the switching flag and the loading dialog, so the
        // switch becomes usable again. A toast appears only for a non-null result.
        licenseViewModel.camSimCardResult.observe(this) { success ->
            logDebug("camSimCardResult:$success")
            dismissLoadingDialog()
            licenseViewModel.updateSwitching(false)
            success?.let {
                if (it) {
                    toast(R.string.Toast_Switching_Successfully)
                } else {
                    toast(R.string.Toast_Switching_failed_please_try_again_later)
                }
            }
        }

        // Heartbeat, card type and switch state all recompute whether the switch is enabled.
        // camSimCard therefore has two observers: one for the selection and this one.
        licenseViewModel.camHeartbeat.observe(this) { onSwitchStateChanged() }
        licenseViewModel.camSimCard.observe(this) { onSwitchStateChanged() }
        licenseViewModel.simSwitchState.observe(this) { onSwitchStateChanged() }

        licenseViewModel.serverInfo.observe(this) {
            onServerInfoChanged(it)
        }

        licenseViewModel.trafficState.observe(this) { _ ->
            onNoTrafficChanged()
        }

        // Controls the refresh button, the data tip and the network error tip.
        licenseViewModel.loginState.observe(this) { isLogin -> onNetStateChanged(isLogin) }

        licenseViewModel.renewLicenseDetail.observe(this) { renewInfo ->
            dismissLoadingDialog()

            // With no failed order, opens the renew screen and passes the detail and product name
            // as extras. With a failed order, shows the error tip instead of the button.
            if(renewInfo?.renewFailedOrder == null) {
                mBind.tvRenewServiceErrorTips.visibility = View.GONE
                mBind.tvRenewService.visibility = View.VISIBLE
                startActivity(
                    Intent(requireActivity(), Renew4GServiceActivity::class.java)
                        .apply {
                            putExtra(
                                "KEY_RENEW_4GSERVICE_INFO",
                                renewInfo
                            )
                            putExtra(
                                "KEY_RENEW_4GSERVICE_PRODUCT_NAME",
                                ProductManager.getProductName()
                            )
                        }
                )
            } else {
                mBind.tvRenewServiceErrorTips.visibility = View.VISIBLE
                mBind.tvRenewService.visibility = View.GONE
            }
        }
        licenseViewModel.errorCode.observe(this) { code ->
            dismissLoadingDialog()
            code?.let {
                // The numeric code is inserted into the generic error string.
                toastText(getString(R.string.Toast_Something_went_wrong, "$it"))
            }
        }

        //更新数据
        licenseViewModel.eSimInfo.observeForever(eSimInfoObserver)
        // These three observers use observeForever, so they fire even while the fragment is
        // stopped. They stay registered until onDestroy removes them.
        licenseViewModel.activationState.observeForever(activationObserver)

        licenseViewModel.cam4GSimInfo.observeForever(cameraInfoObserver)
    }

    override fun onDestroy() {
        dismissDialog()
        dismissLoadingDialog()

        // runCatching keeps a failure while recycling from blocking the observer removals and
        // super.onDestroy below.
        runCatching {
            qrBitmap?.let {
                if (!it.isRecycled) {
                    it.recycle()
                }
                // Cleared so onQrCodeClick cannot show a recycled bitmap.
                qrBitmap = null
            }
        }

        licenseViewModel.eSimInfo.removeObserver(eSimInfoObserver)
        licenseViewModel.activationState.removeObserver(activationObserver)
        licenseViewModel.cam4GSimInfo.removeObserver(cameraInfoObserver)
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Requests fresh 4G info every time the fragment resumes, not only on first display.
        licenseViewModel.refresh4GInfo()
    }

    private fun onESimInfoChanged(t: ESimInfo?) {
        logDebug("eSimInfo:$t")
        //eSimInfo 返回时 关闭Loading
        dismissLoadingDialog()
        // Called from both the eSimInfo and activation observers, because updateDataViews reads
        // both values.
        updateDataViews()
    }

    private fun onActivationChanged(t: ActivationState?) {
        //激活状态
        updateDataViews()
    }

    private fun onCameraInfoChanged(t: Cam4GSimInfo?) {
        // The argument is ignored; updateOperatorText reads the current value from the view model.
        updateOperatorText()
    }

    private fun onNoTrafficChanged() {
        //流量不足 提示
        updateNoTrafficTips()
    }

    private fun onNetStateChanged(isLogin: Boolean?) {
        //登录后才显示 刷新按钮和流量提示
        if (isLogin == true) {
            mBind.tvResidualFlowRefresh.visibility = View.VISIBLE
            mBind.tvResidualFlowTips.visibility = View.VISIBLE
        } else {
            mBind.tvResidualFlowRefresh.visibility = View.GONE
            mBind.tvResidualFlowTips.visibility = View.GONE
        }
        refreshNetErrorTips()
    }

    private fun onSwitchStateChanged() {
        updateSwitchEnabled()
    }

    private fun onRefreshClick(v: View) {
        val netAvailable = NetworkUtil.isNetworkConnected(requireActivity())
        // Requires both a connected network and working internet. isLoadingDialog blocks
        // overlapping refreshes. The coroutine runs in lifecycleScope, so it is cancelled when the
        // fragment is destroyed.
        if (netAvailable && NetworkUtil.isInternetAvailable(requireActivity())) {
            //有网络
            if (isLoadingDialog()) return
            lifecycleScope.launch {
                refreshCoroutine()
            }
        } else {
            //网络异常
            toast(R.string.Toast_Networka_abnormality)
        }
    }

    private fun onQrCodeClick(v: View) {
        // Does nothing until loadQrBitmap has produced a bitmap.
        val bitmap = qrBitmap ?: return
        ESIMQRCodeDialog(bitmap).show(requireActivity())
    }

    private fun onServiceTermClick(v: View) {
        LoginUtil.showServiceTerms(requireActivity())
    }

    private fun onRenewClick(v: View) {
        val netAvailable = NetworkUtil.isNetworkConnected(requireActivity())
        if (netAvailable && NetworkUtil.isInternetAvailable(requireActivity())) {
            //有网络
            val sn: String? = licenseViewModel.cam4GInfo.value?.sn
            // Renewal needs an SN, so an empty one ends the click silently.
            if (TextUtils.isEmpty(sn)) return
            if (!LoginUtil.isLoggedIn()) {
                // When logged out, the renew request runs only after login reports LOGGED_IN. The
                // SN is re-read at that point rather than captured now.
                requestLoginForResult {
                    showLoadingDialog(getString(R.string.Toast_Loading))
                    licenseViewModel.requestRenewLicense(ReportLicenseDetail(licenseViewModel.cam4GInfo.value?.sn, ProductManager.getProductName()))
                }
            } else {
                showLoadingDialog(getString(R.string.Toast_Loading))
                licenseViewModel.requestRenewLicense(ReportLicenseDetail(licenseViewModel.cam4GInfo.value?.sn, ProductManager.getProductName()))
            }
        } else {
            //网络异常
            toast(R.string.Toast_Networka_abnormality)
        }
    }

    private fun requestLoginForResult(callback: () -> Unit) {
        // Returns without starting login when the fragment is detached or hidden, so the callback
        // never runs in that case.
        if (!isAdded || !isVisible) return
        registerActivityForSimpleResult(Intent(requireActivity(), LoginActivity::class.java)) { result ->
            if (result.resultCode == LoginResult.LOGGED_IN.code) {
                callback()
            }
        }
    }

    //显示切换Sim和Esim的提示弹窗
    private fun showSwitchDialog(type_: Int, listener: () -> Unit) {
        // Keeps at most one confirmation on screen; a tap while it is showing is ignored.
        dialog?.takeIf { it.isShowing }?.let {
            return
        }
        // Only the title depends on the target type. The message is the same for both directions.
        dialog = DialogManager.get().showCommonTwoButtonDialog(
            requireActivity(),
            title = if (type_ == 1) requireActivity().getString(R.string.Popup_4G_Switch_to_SIM_card_title) else requireActivity().getString(R.string.Popup_Switching_to_eSIM_title),
            message = requireActivity().getString(R.string.Popup_4G_Switch_to_SIM_card_tips),
            positive = { listener() },
            positiveText = requireActivity().getString(R.string.Button_Switch)
        )
    }

    private fun dismissDialog() {
        // Cleared after hiding so the next showSwitchDialog builds a new dialog.
        dialog?.hideDialog()
        dialog = null
    }

    //更新SIM卡的运营商显示
    private fun updateOperatorText() {
        // Without SIM info, both the label and the value are hidden. An unrecognized carrier keeps
        // them visible and shows the empty text.
        licenseViewModel.cam4GSimInfo.value?.let { simType ->
            logDebug("cam4GSimInfo:$simType")
            val oper = simType.carrier
            mBind.tvOperatorLabel.visibility = View.VISIBLE
            mBind.tvOperator.visibility = View.VISIBLE

            //运营商
            when (oper) {
                CarrierType.CDMA -> mBind.tvOperator.text = getString(R.string.Operators_China_Telecom)
                CarrierType.WCDMA -> mBind.tvOperator.text = getString(R.string.Operators_China_Unicom)
                CarrierType.CMCC -> mBind.tvOperator.text = getString(R.string.Operators_China_Mobile)
                else -> mBind.tvOperator.text = getEmptyText()
            }
        } ?: run {
            mBind.tvOperatorLabel.visibility = View.GONE
            mBind.tvOperator.visibility = View.GONE
        }
    }

    //更新流量和激活状态显示
    private fun updateDataViews() {
        // The remaining data text is the view model's residual text followed by the
        // pending-activation amount in GB.
        licenseViewModel.eSimInfo.value?.let { esimInfo ->
            mBind.tvResidualFlow.text = "${licenseViewModel.getResidualFlowText()}${String.format(getString(R.string.TIPS_4G_Pending_activation_XX_GB), licenseViewModel.getPendingFlowGb())}"
            // An update time of 0 or less shows the empty text; any positive value is formatted
            // with FormatUtil.formatTime.
            mBind.tvResidualFlowTips.text = getString(R.string.TIPS_4G_There_is_a_lag_in_the_data_refresh_result_please_reserve_enough_traffic_to_fly) + "\n" +
                    String.format(getString(R.string.TIPS_4G_Data_update_time), if(licenseViewModel.getFlowUpdateTime() > 0L) FormatUtil.formatTime(licenseViewModel.getFlowUpdateTime()) else getEmptyText())
        } ?: run {
            mBind.tvResidualFlow.text = getEmptyText()
            mBind.tvResidualFlowTips.text = getString(R.string.TIPS_4G_There_is_a_lag_in_the_data_refresh_result_please_reserve_enough_traffic_to_fly) + "\n" +
                    String.format(getString(R.string.TIPS_4G_Data_update_time), getEmptyText())
        }

        //激活状态、流量 显示
        val activation = licenseViewModel.activationState.value
        // Only ACTIVE shows the data views. INACTIVE and any other value, including null, hide
        // them. Only the null/other case shows the empty text as the state.
        when (activation) {
            ActivationState.ACTIVE -> {
                //已激活
                mBind.tvActivationState.text = getString(R.string.State_4G_Activated)
                //流量显示
                mBind.tvResidualFlowLabel.visibility = View.VISIBLE
                mBind.tvResidualFlow.visibility = View.VISIBLE

                mBind.layoutResidualFlow.visibility = View.VISIBLE
            }

            ActivationState.INACTIVE -> {
                //未激活
                mBind.tvActivationState.text = getString(R.string.TIPS_Not_activated)

                //流量隐藏
                mBind.tvResidualFlowLabel.visibility = View.GONE
                mBind.tvResidualFlow.visibility = View.GONE

                mBind.layoutResidualFlow.visibility = View.GONE
            }

            else -> {
                mBind.tvActivationState.text = getEmptyText()

                //流量隐藏
                mBind.tvResidualFlowLabel.visibility = View.GONE
                mBind.tvResidualFlow.visibility = View.GONE

                mBind.layoutResidualFlow.visibility = View.GONE
            }
        }
    }

    //流量不足时显示提示
    private fun updateNoTrafficTips() {
        val netState = licenseViewModel.trafficState.value
        // Any state other than NO_TRAFFIC, including null, hides the tip.
        if (netState == TrafficState.NO_TRAFFIC) {
            mBind.tvNoTrafficTips.visibility = View.VISIBLE
        } else {
            mBind.tvNoTrafficTips.visibility = View.GONE
        }
    }

    private fun refreshNetErrorTips() {
        // Produces three outcomes: online and logged in hides the tip; online and logged out asks
        // the user to log in; offline asks them to connect. A null login state counts as logged
        // out.
        val hasNet = NetworkUtil.isInternetAvailable(requireActivity())
        if (hasNet) {
            //有网络
            val isConnected = licenseViewModel.loginState.value == true
            if (isConnected) {
                //已登录
                mBind.tvNetErrorTips.visibility = View.GONE
            } else {
                //未登录
                mBind.tvNetErrorTips.text = getString(R.string.TIPS_Log_in_to_view_more_information)
                mBind.tvNetErrorTips.visibility = View.VISIBLE
            }
        } else {
            //无网络
            mBind.tvNetErrorTips.text = getString(R.string.TIPS_Please_connect_to_the_network_to_access_more_features_and_information)
            mBind.tvNetErrorTips.visibility = View.VISIBLE
        }
    }

    //更新SIM/ESIM卡切换按钮
    private fun updateSwitchEnabled() {
        // The rule lives in canSwitchSim; this only mirrors its result onto the view.
        mBind.simSwitchView.isEnabled = licenseViewModel.canSwitchSim()
    }

    private fun onServerInfoChanged(it: A4GServerInfo?) {
        // A null value clears only the date and the state. The license code, device type and renew
        // views keep their previous text.
        if (it == null) {
            mBind.tvServiceDate.text = getEmptyText()
            mBind.tvServiceState.text = getEmptyText()
        } else {
            // Values are read as seconds. Null, zero or negative values become null. For example,
            // 86400 becomes 86,400,000 ms when formatted below.
            val startTime = it.startTime.let { sto ->
                if (sto != null && sto.toLong() > 0L) {
                    sto
                } else {
                    null
                }
            }

            val expireTime = it.expireTime.let { eto ->
                if (eto != null && eto.toLong() > 0L) {
                    eto
                } else {
                    null
                }
            }

            //服务日期
            if (startTime != null && expireTime != null) {
                // Both ends must be valid; otherwise the whole range shows the empty text.
                mBind.tvServiceDate.text = FormatUtil.formatDateRange(
                    startTime.toLong() * 1000L, expireTime.toLong() * 1000L
                )
            } else {
                mBind.tvServiceDate.text = getEmptyText()
            }
            // Less than one day left overrides the status text: it turns red, appends
            // get4GServerDate to the in-service text, and tells the view model. This happens on
            // every emission that matches.
            if (it.isLessThanOneDay()) {//小于1天，显示红色
                mBind.tvServiceState.setTextColor(colorOf(R.color.color_attitude_view_red_full))
                mBind.tvServiceState.text = getString(R.string.State_In_Service) + it.get4GServerDate()
                licenseViewModel.onServiceExpiring()
            } else {
                mBind.tvServiceState.setTextColor(colorOf(R.color.text_gray))
                // Only statuses 0, 1 and 2 have text; any other value shows the empty text.
                val status = it.status
                //服务状态 0为未开启，1有效期内，2过期
                mBind.tvServiceState.text = when (status) {
                    0 -> {
                        //未开启
                        getString(R.string.State_4G_unopened)
                    }

                    1 -> {
                        //有效期内
                        getString(R.string.State_In_Service)
                    }

                    2 -> {
                        //已过期
                        getString(R.string.Service_Status_Pending_renewal_expired)
                    }

                    else -> {
                        getEmptyText()
                    }
                }

            }

            // Uses the same prefix rule as initData, so the server value replaces the cached
            // display. For example, "987" becomes "554101987".
            val netAccessLicCode = it.netAccessLicCode.let { code ->
                if (!code.isNullOrEmpty()) {
                    code
                } else {
                    null
                }
            }

            //4G网络准入授权码 **************
            if(netAccessLicCode != null) {
                mBind.tvNetAccessLicCode.text = if(netAccessLicCode.length <= 15) {
                    "554101$netAccessLicCode"
                } else {
                    netAccessLicCode
                }
            } else {
                mBind.tvNetAccessLicCode.text = "*********************"
            }
            //设备型号
            val deviceType = it.deviceType.let { code ->
                if (!code.isNullOrEmpty()) {
                    code
                } else {
                    null
                }
            }

            // A null or empty server device type falls back to the model default from initData.
            if(deviceType != null) {
                mBind.tvDeviceType.text = deviceType
            } else {
                mBind.tvDeviceType.text = defaultDeviceType
            }

            // Renewal views appear only for status 1 or 2. A failed order shows the error tip and
            // hides the button. Otherwise the button shows only when renewable is true, so null
            // counts as not renewable.
            val status = it.status
            //服务状态 0为未开启，1有效期内，2过期
            if (status == 1 || status == 2) {
                if(it.renewFailedOrder == null) {
                    mBind.tvRenewServiceErrorTips.visibility = View.GONE
                    if (it.renewable == true) {
                        //可续费
                        mBind.tvRenewService.visibility = View.VISIBLE
                    } else {
                        mBind.tvRenewService.visibility = View.GONE
                    }
                } else {
                    mBind.tvRenewServiceErrorTips.visibility = View.VISIBLE
                    mBind.tvRenewService.visibility = View.GONE
                }
            } else {
                mBind.tvRenewServiceErrorTips.visibility = View.GONE
                mBind.tvRenewService.visibility = View.GONE
            }
        }
    }

    //刷新
    private suspend fun refreshCoroutine() {
        // Shows loading and waits 3 s before reading the ICCID. A missing ICCID ends the refresh
        // with the failure toast.
        showLoadingDialog(getString(R.string.Toast_Loading))
        delay(3000L)

        val iccid = licenseViewModel.iccid.value.let {
            if (!it.isNullOrEmpty()) {
                it
            } else {
                null
            }
        } ?: run {
            dismissLoadingDialog()
            toast(R.string.Toast_Data_refresh_failed_please_try_again_later)
            return
        }

        // A non-null result leaves the loading dialog open; the refreshResult or eSimInfo
        // observers close it later.
        val result = A4GApi.getInstance().queryResidualFlow(iccid, true)

        if(result == null) {
            dismissLoadingDialog()
            toast(R.string.Toast_Data_refresh_failed_please_try_again_later)
        }
    }

    private suspend fun loadQrBitmap(url: String) {
        // The QR encodes the top-up URL built from the ICCID, with the launcher icon passed to
        // QrCodeUtil.
        val textLink = WebUtil.getTopUpUrl(url)
        val iconBitmap = BitmapFactory.decodeResource(
            resources, R.mipmap.ic_launcher
        )
        val bitmap = QrCodeUtil.createQrCode(textLink, iconBitmap)

        if (bitmap != null) {
            // Stored before switching to Main. A null bitmap leaves both the field and the image
            // as they were.
            qrBitmap = bitmap

            withContext(Dispatchers.Main) {
                // Sets a white background before Glide loads the bitmap into the image view.
                mBind.imgEsimQRCode.setBackgroundColor(this@A4GInfoFragment.colorOf(R.color.white))
                Glide.with(requireActivity()).load(bitmap).into(mBind.imgEsimQRCode)
            }
        }
    }

    /**
     * Shared text for every unknown value, so changing it here changes every such field.
     */
    private fun getEmptyText() = "- -"

    private inline fun logDebug(log: String) {
        // Writes to Logger under the class tag only when DebugConfig enables logging.
        if(DebugConfig.isLogEnabled()) {
            Logger.info("A4GInfoFragment", log)
        }
    }
}
