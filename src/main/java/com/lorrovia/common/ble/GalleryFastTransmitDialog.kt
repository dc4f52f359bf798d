/*
 * Drives a dialog that scans for nearby devices over BLE, lets the user pick one, and steps the
 * link through drone confirmation, Wi-Fi connection and a result page. convertView binds the
 * views, builds the device list, starts or extends a scan in initData, then subscribes to the
 * activity-scoped BleViewModel, whose connectState, scanState and event LiveData decide which
 * panel is shown. The show and hide helpers switch between the search list, the search-failure
 * group, the connect panel and a result child fragment, and most of them set the footer through
 * setBottomButtons. State such as deviceSn, foundDevices and connectState lives in the shared view
 * model, so exit paths reset connectState to DEFAULT. Coroutines on lifecycleScope drive the
 * confirmation timeout and the automatic rescans.
 */
package com.lorrovia.common.ble

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.torrelin.atom.utils.LoginUtil
import com.lorrovia.common.R
import com.lorrovia.common.base.BaseDialog
import com.lorrovia.common.utils.WebUtil
import com.zenlenix.log.LogUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.AppConfig
import unnamed.WifiItem
import unnamed.WifiConnectState
import unnamed.FragmentTransactions
import unnamed.MapAnimator
import unnamed.MathUtils
import unnamed.NetworkUtil
import unnamed.ResourceHelper
import unnamed.ScanState
import unnamed.SpaceItemDecoration
import unnamed.TcpClient
import unnamed.UnitFormatter
import unnamed.ViewHolder
import unnamed.WifiItemAdapter

/**
 * View fields stay null until convertView runs; each helper guards on one field with let or a null
 * check and then uses !! on the rest, so every helper relies on convertView having bound all
 * views.
 */
class GalleryFastTransmitDialog : BaseDialog() {

    //ui
    private var titleText: TextView? = null
    private var detailText: TextView? = null
    private var contentLayout: RelativeLayout? = null
    private var fastTransmitInfoText: TextView? = null
    private var searchCenterText: TextView? = null
    private var searchCenterImage: ImageView? = null
    private var searchTopImage: ImageView? = null
    private var searchTopText: TextView? = null
    private var aircraftList: RecyclerView? = null
    private var searchFailGroup: Group? = null
    private var connectLayout: RelativeLayout? = null
    private var confirmWifiText: TextView? = null
    private var droneImage: ImageView? = null
    private var connectingImage: ImageView? = null
    private var connectingText: TextView? = null
    private var bottomLayout: LinearLayout? = null
    private var leftButton: TextView? = null
    private var rightButton: TextView? = null
    private var divider: View? = null

    /**
     * Non-null only while the result fragment is attached in flResult, which lets showResultPage
     * add it at most once and lets the ackEvent observer tell that a result page is up.
     */
    private var resultFragment: GalleryFastTransmitResultFragment? = null

    //data
    private var deviceAdapter: WifiItemAdapter? = null
    /**
     * Holds the 15-second confirmation timer from showFirstConfirm; connecting and failure states
     * cancel it so a late timeout cannot overwrite a newer connectState.
     */
    private var scanJob: Job? = null

    /**
     * Scoped to the activity, so the scan results, deviceSn and connectState are shared with other
     * screens of the same activity and outlive this dialog.
     */
    private val bleViewModel: BleViewModel by activityViewModels()

    private var needsConnect = true

    /**
     * Views are bound first because initData and the observers can redraw panels straight away; a
     * new LiveData observer receives the current value once the lifecycle is started.
     */
    override fun convertView(viewHolder: ViewHolder, dialog: BaseDialog) {
        titleText = viewHolder.findView(R.id.tvTitle)
        detailText = viewHolder.findView(R.id.tvDetail)
        contentLayout = viewHolder.findView(R.id.rlContent)
        fastTransmitInfoText = viewHolder.findView(R.id.tvFastTransmitInfo)
        searchCenterText = viewHolder.findView(R.id.tvSearchCenter)
        searchCenterImage = viewHolder.findView(R.id.ivSearchCenter)
        searchTopImage = viewHolder.findView(R.id.ivSearchTop)
        searchTopText = viewHolder.findView(R.id.tvSearchTop)
        aircraftList = viewHolder.findView(R.id.rvAircraft)
        searchFailGroup = viewHolder.findView(R.id.gpSearchFail)
        connectLayout = viewHolder.findView(R.id.rlConnect)
        confirmWifiText = viewHolder.findView(R.id.tvConfirmWifi)
        droneImage = viewHolder.findView(R.id.ivDrone)
        connectingImage = viewHolder.findView(R.id.ivConnecting)
        connectingText = viewHolder.findView(R.id.tvConnecting)
        bottomLayout = viewHolder.findView(R.id.llBottom)
        leftButton = viewHolder.findView(R.id.tvLeft)
        rightButton = viewHolder.findView(R.id.tvRight)
        divider = viewHolder.findView(R.id.divider)
        val tvFailTips = viewHolder.findView<TextView>(R.id.tvFailTips)
        tvFailTips?.let {
            // The tip's placeholder is filled with the value 1 as formatted by
            // UnitFormatter.formatWholeMeters.
            it.text = getString(
                com.torrelin.resource.R.string.TIPS_Drone_may_be_occupied_by_other_devices, UnitFormatter.formatWholeMeters(1)
            )
        }
        viewHolder.setOnClickListener(R.id.tvDetail) { openDetailPage(it) }
        viewHolder.setOnClickListener(R.id.tvLeft) { resetAndDismiss(it) }
        viewHolder.setOnClickListener(R.id.tvRight) { onRightButtonClick(it) }
        setupDeviceList()
        initData()
        initObserver()
    }

    private fun openDetailPage(view: View?) {
        startActivity(Intent(requireActivity(), GalleryFastTransmitDetailActivity::class.java))
    }

    private fun resetAndDismiss(view: View?) {
        // Clearing the shared state before dismissing keeps this session's state from reaching the
        // next dialog opened on the same activity, whose initData reads it.
        bleViewModel.connectState.value = WifiConnectState.DEFAULT
        dismiss()
    }

    /**
     * The right button's label changes with the panel, so one handler serves three roles: Retry
     * after a confirm timeout, Search again after an empty scan, and Exit otherwise.
     */
    private fun onRightButtonClick(view: View){
        val value = bleViewModel.connectState.value
        if (value == WifiConnectState.FIRST_CONFIRM_TIMEOUT){
            // Retry steps back to CONNECT_BLE_SUCCESS, which the observer renders as the connected
            // panel, then resends the phone code so the drone asks for confirmation again.
            bleViewModel.connectState.value = WifiConnectState.CONNECT_BLE_SUCCESS
            bleViewModel.sendPhoneCode()
        }else{
            // Same condition under which the scanState observer showed the search-fail panel with
            // its Search again button, so the click starts a new scan rather than closing.
            if (bleViewModel.scanState.value == ScanState.SEARCH_END && bleViewModel.foundDevices.isEmpty()) {
                LogUtil.errorWithTag("GalleryFastTransmitDial", "startScan 1")
                bleViewModel.connect()
            }else{
                dismiss()
            }
        }
    }

    private fun initObserver() {
        // Maps each connection state to a panel; states not listed leave the UI as it is.
        bleViewModel.connectState.observe(this) {
            LogUtil.errorWithTag("GalleryFastTransmitDial", "wifiConnectState=$it")
            when (it) {
                WifiConnectState.CONNECTING_BLE,
                WifiConnectState.CONNECTING_WIFI,
                WifiConnectState.CONNECT_BLE_SUCCESS, -> {
                    // A connection attempt is under way, so the pending confirmation timeout must
                    // not fire.
                    scanJob?.cancel()
                    showConnected()
                }

                WifiConnectState.FIRST_CONFIRM -> {
                    showFirstConfirm()
                }
                WifiConnectState.FIRST_CONFIRM_TIMEOUT -> {
                    showConfirmTimeout()
                }

                WifiConnectState.CONNECT_BLE_FAIL -> {
                    scanJob?.cancel()
                    // BLE failure and Wi-Fi failure pass different codes to showResultPage.
                    showResultPage(1)
                }

                WifiConnectState.CONNECT_WIFI_FAIL -> {
                    scanJob?.cancel()
                    showResultPage(2)
                }

                else -> {}
            }
        }
        // SEARCHING shows the list or its spinner; SEARCH_END shows the failure panel when nothing
        // was found, otherwise clears both spinners and keeps the list.
        bleViewModel.scanState.observe(this) { bleSearchState ->
            LogUtil.errorWithTag("GalleryFastTransmitDial", "bleSearchState1=$bleSearchState")
            if (bleSearchState == ScanState.SEARCHING) {
                showDeviceList()
            } else if (bleSearchState == ScanState.SEARCH_END) {
                if (bleViewModel.foundDevices.isEmpty()) {
                    showSearchFail()
                }
                else{
                    hideSearchTop()
                    hideSearchCenter()
                    // Auto-rescan: if the user has not picked a device within 20 seconds
                    // (connectState still DEFAULT) and no TCP link exists, the Wi-Fi error is
                    // reset and a new scan starts; the coroutine ends with the dialog's lifecycle.
                    lifecycleScope.launch(Dispatchers.Main) {
                        delay(20_000)
                        if (bleViewModel.connectState.value == WifiConnectState.DEFAULT && !TcpClient.getInstanceLazy().isConnected()) {
                            bleViewModel.wifiError.reset()
                            LogUtil.errorWithTag("GalleryFastTransmitDial", "startScan 2")
                            bleViewModel.connect()
                        }
                    }
                }
            }
        }
        // The code's value is ignored; retryCount starts at 1, so each dialog instance makes one
        // automatic reconnect, 2 seconds after the first disconnect code, and ignores later ones.
        bleViewModel.disconnectCode.observe(this) { disconnectCode ->
            if (retryCount <= 0) return@observe
            retryCount--
            lifecycleScope.launch(Dispatchers.Main) {
                delay(2000)
                LogUtil.errorWithTag("GalleryFastTransmitDial", "startScan 3")
                bleViewModel.connect()
            }
        }
        // While the centre spinner is still visible no list has been shown yet, so the first found
        // device switches to the list view; later finds only refresh the adapter.
        bleViewModel.deviceFound.observe(this) {
            if (searchCenterImage?.visibility == View.VISIBLE) {
                showDeviceList()
            } else {
                deviceAdapter?.notifyDataSetChanged()
            }
        }
        bleViewModel.receiveEvent.observe(this) {
            // Only acts when a TCP link exists; a true value stops the BLE scan and shows the
            // result page.
            if (!TcpClient.getInstanceLazy().isConnected()) return@observe
            if (it) {
                BleManager.getInstance().stopScan()
                showResultPage(0)
            }
        }
        bleViewModel.linkState.observe(this) {
            // Only an explicit false passes; true and null return early.
            if (it != false) return@observe
            // A lost link matters only after Wi-Fi succeeded; earlier drops are handled by the
            // failure states.
            if (bleViewModel.connectState.value == WifiConnectState.CONNECT_WIFI_SUCCESS) {
                //wifi断开连接 进入结果页面
                showResultPage(0)
            }
        }
        // Any emission closes the dialog, whatever its value.
        bleViewModel.sendResult.observe(this) {
            dismiss()
        }
        bleViewModel.loadingEvent.observe(this) {
            // Resets the shared state before closing, as resetAndDismiss does.
            bleViewModel.connectState.value = WifiConnectState.DEFAULT
            dismiss()
        }
        // Acts only while a result page is attached: removes it, then resumes the connected panel
        // with a heartbeat if the phone is already on the device's network, otherwise asks the
        // view model to join that Wi-Fi.
        bleViewModel.ackEvent.observe(this) {
            resultFragment?.let { fragment ->
                FragmentTransactions.remove(childFragmentManager, fragment)
                resultFragment = null
                // The null check stops a null deviceSn from matching a null current SSID.
                if (bleViewModel.deviceSn != null && AppConfig.getInstance().getCurrentSsid() == bleViewModel.deviceSn) {
                    showConnected()
                    bleViewModel.startHeartbeat()
                } else {
                    bleViewModel.connectWifi()
                }
            }
        }
    }

    // remaining automatic rescans after a disconnect code
    private var retryCount = 1
    /**
     * setBottomButtons()
     * 1、不为空的绑过点击事件，密切注意控件隐藏
     * 2、leftText=null,rightText=null则ll隐藏,否则leftButton的隐藏源头就掌控在这了
     * 3、leftText=null,rightText!=null，左按钮和分割线隐藏，ll显示。
     * 4、leftText!=null,rightText!=null, 全显示
     **/

    private fun initData() {
        // An active connection means the dialog is reopened mid-session, so no scan starts and the
        // observers redraw the right panel.
        val connectState = bleViewModel.connectState.value
        if (connectState?.isActive() == true){
            needsConnect = false
        }else{
            if (BleManager.getInstance().isScanning()) {
                // A running scan is extended to 60 seconds instead of starting a second one.
                BleManager.getInstance().updateScanTime(60_000)
            } else {
                bleViewModel.connect(60_000, false)
            }
        }
    }

    /**
     * Reuses the connect panel but swaps to the bottom-view image and shifts the tip 27 dp left;
     * showConnected sets the margin back to 0, so the two must keep setting it.
     */
    fun showFirstConfirm(){
        fastTransmitInfoText?.let {
            detailText!!.visibility = View.GONE
            hideContent()
            searchFailGroup!!.visibility = View.GONE
            connectLayout!!.visibility = View.VISIBLE
            droneImage!!.visibility = View.VISIBLE
            if (bleViewModel.isAtom3) {
                droneImage!!.setImageResource(com.torrelin.resource.R.mipmap.img_wifi_drone_bottom3)
            } else {
                droneImage!!.setImageResource(com.torrelin.resource.R.mipmap.img_wifi_drone_bottom)
            }
            connectingText!!.setText(com.torrelin.resource.R.string.Confirm_the_connection_on_drone_tip)
            val layoutParams = connectingText!!.layoutParams as RelativeLayout.LayoutParams
            layoutParams.leftMargin = ResourceHelper.dp2px(requireContext(), -27)
            connectingText!!.layoutParams = layoutParams
            connectingImage!!.visibility = View.INVISIBLE
            connectingImage!!.clearAnimation()
            confirmWifiText!!.text = getString(com.torrelin.resource.R.string.text_wifi_s, bleViewModel.deviceSn)
            setBottomButtons(null, null)
        }
        // Runs even when views are unbound; after 15 seconds without a newer state it sets
        // FIRST_CONFIRM_TIMEOUT, which the observer renders through showConfirmTimeout.
        scanJob = lifecycleScope.launch {
            delay(15000)
            bleViewModel.connectState.value = WifiConnectState.FIRST_CONFIRM_TIMEOUT
        }
    }
    /**
     * Keeps the panel laid out by showFirstConfirm and only swaps image and text, then offers Exit
     * and Retry, which onRightButtonClick maps back to a new confirmation.
     */
    fun showConfirmTimeout(){
        if (bleViewModel.isAtom3) {
            droneImage!!.setImageResource(com.torrelin.resource.R.mipmap.img_wifi_drone3)
        } else {
            droneImage!!.setImageResource(com.torrelin.resource.R.mipmap.img_wifi_drone)
        }
        connectingText!!.setText(com.torrelin.resource.R.string.Gallery_Express_Device_confirms_it_has_timed_out)
        setBottomButtons(getString(com.torrelin.resource.R.string.Button_Exit), getString(com.torrelin.resource.R.string.Button_Retry))
    }
    fun hideSearchCenter(){
        searchCenterText?.let {
            // The rotation is cleared before hiding so the spinner does not keep animating while
            // gone.
            searchCenterImage!!.clearAnimation()
            searchCenterImage!!.visibility = View.GONE
            it.visibility = View.GONE
        }
    }

    /**
     * Stops the spinner started by showConnected when the panel goes away.
     */
    fun hideConnectPanel() {
        connectLayout?.let {
            it.visibility = View.GONE
            droneImage!!.visibility = View.GONE
            connectingImage!!.clearAnimation()
        }
    }

    fun hideContent() {
        contentLayout!!.visibility = View.GONE
        hideSearchCenter()
    }

    fun hideSearchTop(){
        searchTopImage?.let {
            it.clearAnimation()
            it.visibility = View.GONE
            searchTopText!!.visibility = View.GONE
        }
    }
    /**
     * Shows the failure group and the detail link, hides the list and the connect panel, and sets
     * Exit with Search again; a Search again click starts a new scan.
     */
    fun showSearchFail(){
        contentLayout?.let {
            detailText!!.visibility = View.VISIBLE
            it.visibility = View.GONE
            hideSearchCenter()
            searchFailGroup!!.visibility = View.VISIBLE
            hideConnectPanel()
            setBottomButtons(
                getString(com.torrelin.resource.R.string.Button_Exit), getString(com.torrelin.resource.R.string.Button_Search_again)
            )
        }
    }

    /**
     * Repeated calls reuse the attached fragment, so several failure or link events still leave
     * one result page; the connect panel is hidden under it.
     */
    fun showResultPage(resultCode: Int) {
        activity?.let {
            if (resultFragment == null) {
                resultFragment = GalleryFastTransmitResultFragment()
                FragmentTransactions.add(childFragmentManager, R.id.flResult, resultFragment!!)
            }
            hideConnectPanel()
        }
    }

    /**
     * The adapter is built over the view model's foundDevices, and the observers refresh it with
     * notifyDataSetChanged when scan results change.
     */
    fun setupDeviceList(){
        deviceAdapter = WifiItemAdapter(requireContext(), bleViewModel.foundDevices)
        deviceAdapter!!.setOnItemClickListener { bleDevice: WifiItem, position: Int ->
            if (NetworkUtil.isVpnActive(requireContext())){
                val failDialog = GalleryFastTransmitFailDialog()
                failDialog.setOnConfirmListener {
                    startActivity(
                        WebUtil.createCustomerServiceIntent(
                            requireActivity(), LoginUtil.getUserId()
                        )
                    )
                }
                failDialog.setOnDismissListener {
                    dismiss()
                }
                failDialog.show(requireActivity())
                return@setOnItemClickListener
            }
            // Already on the device's network: BLE is skipped and the state goes straight to
            // CONNECT_WIFI_SUCCESS; the observer's else branch ignores that state, so
            // showConnected is called here directly.
            if (AppConfig.getInstance().getCurrentSsid() == bleDevice.ssid) {
                bleViewModel.deviceSn = bleDevice.ssid
                showConnected()
                bleViewModel.connectState.value = WifiConnectState.CONNECT_WIFI_SUCCESS
                bleViewModel.startHeartbeat()
            } else {
                bleViewModel.deviceSn = bleDevice.ssid
                bleViewModel.connectState.value = WifiConnectState.CONNECTING_BLE
                // Otherwise the SSID is stored first so the confirm and connected panels can show
                // it, and the BLE connect reports back through the view model.
                BleManager.getInstance().connect(bleDevice.device, bleViewModel)
            }
        }
        aircraftList!!.adapter = deviceAdapter
        // Items are spaced with 10 dp and 14 dp gaps converted to pixels for this context.
        aircraftList!!.addItemDecoration(SpaceItemDecoration(
            ResourceHelper.dp2px(requireContext(), 10), ResourceHelper.dp2px(requireContext(), 14), true)
        )
    }

    /**
     * Both null hides the whole footer; a null left text hides the left button and divider; the
     * right text is always assigned. Example: showDeviceList passes (null, Exit) for a lone Exit
     * button, showSearchFail passes (Exit, Search again) for both.
     */
    fun setBottomButtons(leftText: String?, rightTxt: String?) {
        leftButton?.let {
            bottomLayout!!.visibility = if (leftText == null && rightTxt == null) View.GONE else View.VISIBLE
            if (leftText == null){
                leftButton!!.visibility = View.GONE
                divider!!.visibility = View.GONE
            }else{
                leftButton!!.visibility = View.VISIBLE
                divider!!.visibility = View.VISIBLE
                leftButton!!.text = leftText
            }
            rightButton!!.text = rightTxt
        }
    }

    /**
     * Used both while connecting and once connected: hides the list and failure group, shows the
     * large drone image, resets the tip margin to 0 dp and starts the spinner, with no footer.
     */
    fun showConnected(){
        contentLayout?.let {
            detailText!!.visibility = View.GONE
            hideContent()
            searchFailGroup!!.visibility = View.GONE
            connectLayout!!.visibility = View.VISIBLE
            droneImage!!.visibility = View.VISIBLE
            if (bleViewModel.isAtom3) {
                droneImage!!.setImageResource(com.torrelin.resource.R.mipmap.img_wifi_drone_big3)
            } else {
                droneImage!!.setImageResource(com.torrelin.resource.R.mipmap.img_wifi_drone_big)
            }
            connectingText!!.setText(com.torrelin.resource.R.string.TIPS_Connected)
            val layoutParams = connectingText!!.layoutParams as RelativeLayout.LayoutParams
            layoutParams.leftMargin = ResourceHelper.dp2px(requireContext(), 0)
            connectingText!!.layoutParams = layoutParams
            confirmWifiText!!.text = getString(com.torrelin.resource.R.string.text_wifi_s, bleViewModel.deviceSn)
            connectingImage!!.visibility = View.VISIBLE
            MapAnimator.startRotation(connectingImage!!)
            setBottomButtons(null, null)
        }
    }
    /**
     * The top spinner and the centre spinner are exclusive; each show call hides the other.
     */
    fun showSearchTop(){
        searchTopImage?.let {
            MapAnimator.startRotation(it)
            it.visibility = View.VISIBLE
            searchTopText!!.visibility = View.VISIBLE
            hideSearchCenter()
        }
    }
    fun showSearchCenter(){
        searchCenterText?.let {
            it.visibility = View.VISIBLE
            searchCenterImage!!.visibility = View.VISIBLE
            MapAnimator.startRotation(searchCenterImage!!)
            hideSearchTop()
        }
    }
    fun showDeviceList(){
        // Returns while the connect panel is up, so late scan or device events cannot pull the UI
        // back to the list during a connection.
        if (contentLayout == null || connectLayout!!.visibility == View.VISIBLE) {
            return
        }
        contentLayout?.let {
            it.visibility = View.VISIBLE
            detailText!!.visibility = View.VISIBLE
            // An empty list shows the centre spinner; once devices exist the smaller top spinner
            // is used so the list stays visible.
            if (bleViewModel.foundDevices.isEmpty()) {
                showSearchCenter()
            } else {
                showSearchTop()
            }
            deviceAdapter?.notifyDataSetChanged()
            searchFailGroup!!.visibility = View.GONE
            hideConnectPanel()
            setBottomButtons(null, getString(com.torrelin.resource.R.string.Button_Exit))
        }
    }

    override fun initSize() {
        setOutCancel(false)
        val screenWidth = BaseDialog.getScreenWidth(requireContext())
        MathUtils.min(BaseDialog.getScreenHeight(requireContext()), screenWidth)
        // The dialog uses a fixed 546 by 316 dp size, converted to pixels.
        setSize( ResourceHelper.dp2px(requireContext(), 546), ResourceHelper.dp2px(requireContext(), 316))
    }

    override fun setUpLayoutId(): Int {
        return R.layout.dialog_gallery_fast_transmit
    }

    override fun onDestroy() {
        super.onDestroy()
        // The BLE GATT link is dropped whenever the dialog is destroyed, after the base class
        // teardown.
        BleManager.getInstance().disconnectGatt()
    }

    companion object

}
