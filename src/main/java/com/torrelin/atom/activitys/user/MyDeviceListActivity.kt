/*
 * Shows the signed-in user's drones as a horizontally paged carousel, with the drone whose serial
 * number matches the current device id placed first. initData either builds the list straight away
 * or asks the view model for summary info. Each observer then rebuilds the whole list through
 * reloadDevices or showDeviceList, using either that response or the view model's cached flights.
 * Tapping a page opens the detail screen, and a CERTIFIED result fetches the summary again. The
 * camFlagW observer and the KeyCommandSender listener are registered while the screen is set up
 * and removed in onDestroy.
 */
package com.torrelin.atom.activitys.user

import android.content.Intent
import android.text.TextUtils
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import com.lorrovia.common.base.BaseActivity
import com.zenlenix.log.LogUtil
import com.torrelin.atom.bean.DeviceListBean
import com.torrelin.atom.model.Flight
import com.torrelin.atom.model.SummaryInfo
import com.torrelin.atom.utils.LoginUtil
import com.torrelin.network.model.CommResponse
import com.torrelin.network.model.CommonRequestData
import com.torrelin.network.model.getOrNull
import com.torrelin.resource.R
import unnamed.ActivateStatus
import unnamed.AgoraViewModel
import unnamed.ConnectionManager
import unnamed.DeviceHelper
import unnamed.DeviceListAdapter
import unnamed.DroneModelResources
import unnamed.FlightSettings
import unnamed.FlightViewModel2
import unnamed.KeyCommandSender
import unnamed.MyDeviceListBinding
import unnamed.NetworkUtil
import unnamed.ParamHolder
import unnamed.RcBindResult
import unnamed.ResourceHelper
import unnamed.ResponseCode
import unnamed.ViewUtils
import unnamed.formatDeviceName

class MyDeviceListActivity :
    BaseActivity<MyDeviceListBinding>() {
    private val deviceViewModel by viewModels<FlightViewModel2>()
    private val flightViewModel by viewModels<AgoraViewModel>()

    override fun initView() {

    }

    override fun getLayoutId(): Int {
        return com.torrelin.atom.R.layout.activity_my_device_list
    }

    override fun initViewBinding(view: View): MyDeviceListBinding {
        return MyDeviceListBinding.bind(view)
    }

    override fun initData() {
        val connectStateData = deviceViewModel.connectState
        // The new pair holds the current control state first and the previously stored first
        // element second; connectState must already hold a value or the double-bang throws.
        connectStateData.value =
            Pair(ConnectionManager.getInstance().controlState, deviceViewModel.connectState.value!!.first)
        if (!LoginUtil.isLoggedIn()) {
            showDeviceList(null)
        } else {
            val droneState = ParamHolder.instance.getDroneState()
            // A ready drone state or no internet skips the server call; the null list then leaves
            // only the fallback first item or the empty tips.
            if (
                (droneState != null && droneState.isDroneReady) || NetworkUtil.hasInternetTransport(
                    this
                ).not()
            ) {
                showDeviceList(null)
            } else {
                // 加载 SummaryInfo 信息
                deviceViewModel.loadSummaryInfo()
            }
        }
    }

    override fun initListener() {
        KeyCommandSender.get().addListener(deviceViewModel)
        mBind.titleBar.setOnLeftClick {
            finish()
        }
    }

    override fun initObserver() {
        deviceViewModel.summaryResult.observe(this) {
            // The success code is compared as an Int against the enum's code.
            if (it.code == ResponseCode.SUCCESS.code.toInt()) {
                showDeviceList(it.getOrNull<SummaryInfo>()?.flights)
            } else {
                showDeviceList(null)
            }
        }
        deviceViewModel.connectState.observe(this) {
            reloadDevices()
            // On disconnect, cameraData is cleared; the cameraData observer ignores null, so this
            // causes no second reload.
            if (!deviceViewModel.isConnect()) {
                deviceViewModel.cameraData.value = null
            }
        }
        deviceViewModel.flightResult.observe(this) {
            if (it.code == ResponseCode.SUCCESS.code.toInt()) {
                val flightData = it.data as Flight?
                if (flightData?.status == ActivateStatus.LOST.code) {
                    showDeviceList(deviceViewModel.flights)
                }
            }
        }
        deviceViewModel.cameraData.observe(this) { data ->
            if (data != null) {
                reloadDevices()
            }
        }
        // observeForever is not tied to this lifecycle, so the removeObserver call in onDestroy is
        // what stops callbacks after the screen is gone.
        flightViewModel.camFlagW.observeForever(connectionObserver)
    }

    /**
     * True when there is no device id while connected, or when the drone state reports ready;
     * showEmptyTips uses this to pick its message.
     */
    fun hasConnectedDevice(): Boolean {
        return (TextUtils.isEmpty(deviceViewModel.deviceId) && deviceViewModel.isConnect()) || (
            ParamHolder.instance.getDroneState()?.isDroneReady == true
            )
    }

    /**
     * Builds a new adapter on every call, so each refresh replaces the pager's adapter and item
     * listeners.
     */
    private fun showDeviceList(flights: List<Flight>?) {

        val deviceListAdapter = DeviceListAdapter()
        deviceListAdapter.setOnItemClickListener { position ->
            LogUtil.errorWithTag(
                TAG,
                "onSelect device ${deviceListAdapter.items[position].deviceSn}"
            )
            val goIntent = Intent(this@MyDeviceListActivity, MyDeviceDetailActivity::class.java)
            goIntent.putExtra("flightSN", deviceListAdapter.items[position].deviceSn)
            goIntent.putExtra("flightName",  deviceListAdapter.items[position].deviceName)
            // The detail screen's result triggers a new summary fetch only when its result code
            // equals CERTIFIED; any other result leaves the list as it is.
            registerActivityForSimpleResult(goIntent) {
                if (it.resultCode == RcBindResult.CERTIFIED.code) {
                    deviceViewModel.loadSummaryInfo()
                }
            }
        }
        var firstFlightItem: DeviceListBean? = null
        val deviceList = mutableListOf<DeviceListBean>()
        // A flight whose serial number equals deviceId becomes the highlighted first item. If
        // several match, the last one wins and the earlier ones are dropped.
        flights?.forEach { flight ->
            if (flight.flightSN == deviceViewModel.deviceId) {
                firstFlightItem = DeviceListBean(
                    true,
                    flight.schoolName,
                    flight.flightSN,
                    DroneModelResources.getModelImageByName(flight.schoolName),
                    flight.status,
                    flightViewModel.isCamFlagSet()
                )
            } else {
                deviceList.add(
                    DeviceListBean(
                        false,
                        flight.schoolName,
                        flight.flightSN,
                        DroneModelResources.getModelImageByName(flight.schoolName),
                        flight.status
                    )
                )
            }
        }
        addFirstFlight(firstFlightItem, deviceList)
        deviceListAdapter.setItems(deviceList)
        mBind.viewPager.adapter = deviceListAdapter
        // Keeps up to three pages on each side of the current page alive.
        mBind.viewPager.offscreenPageLimit = 3
        mBind.viewPager.pageMargin = ResourceHelper.dpToPx(this, 30)
        val width = ResourceHelper.getScreenWidth(this)
        val height = ResourceHelper.getScreenHeight(this)
        // Pads each side by 20% of the screen width so that neighbouring pages show at the edges;
        // on a 1080 px screen that is 216 px per side.
        mBind.viewPager.setPadding((width * 0.2).toInt(), 0, (width * 0.2).toInt(), 0)

        // The size is checked after addFirstFlight, so a fallback first item alone is enough to
        // hide the tips.
        if (deviceList.size > 0) {
            mBind.tvEmptyTips.visibility = View.GONE
        } else {
            showEmptyTips()
        }
        // If no returned flight matched and flightStatus is negative, an activate request is sent
        // for the current device; its answer arrives through flightResult.
        if (firstFlightItem == null && deviceViewModel.flightStatus < 0) {
            val deviceId = deviceViewModel.deviceId
            if (deviceId != null) {
                deviceViewModel.activate(CommonRequestData(deviceId))
            }
        }
    }

    fun showEmptyTips() {
        mBind.tvEmptyTips.visibility = View.VISIBLE
        if (hasConnectedDevice()) {
            mBind.tvEmptyTips.text =
                getString(R.string.TIPS_The_serial_number_of_the_drone_could_not_be_identified)
        } else if (NetworkUtil.hasInternetTransport(this).not()) {
            ViewUtils.setTopDrawable(
                mBind.tvEmptyTips,
                getDrawable(R.mipmap.placeholder_no_network)
            )
            mBind.tvEmptyTips.text =
                getString(R.string.Me_My_Equipment_Network_Error_Unable_to_update_information_tip)
        } else {
            if (LoginUtil.isLoggedIn()) {
                mBind.tvEmptyTips.text =
                    getString(R.string.Me_My_Equipment_No_device_found_tip)
            } else {
                mBind.tvEmptyTips.text =
                    getString(R.string.Me_My_Equipment_No_device_is_detected_tip)
            }

        }
    }

    val connectionObserver: Observer<Boolean> = Observer<Boolean> {
        reloadDevices()
    }

    override fun onDestroy() {
        super.onDestroy()
        flightViewModel.camFlagW.removeObserver(connectionObserver)
        KeyCommandSender.get().removeListener(deviceViewModel)
    }
    /**
     * Puts the connected drone at index 0. A matched summary item is used if present. Otherwise,
     * with a non-empty device id and no ready drone state, an item is built from the local model
     * name, image and flightStatus. Anything else only logs.
     */
    fun addFirstFlight(firstFlightItem: DeviceListBean?, deviceList: MutableList<DeviceListBean>) {
        LogUtil.errorWithTag(TAG, "addFirstFlight first item $firstFlightItem")
        if (firstFlightItem != null) {  // 如果 summaryinfo 找到 已连接的 sn 则直接添加到数据 index 0 位置
            deviceList.add(0, firstFlightItem)
        } else if (TextUtils.isEmpty(deviceViewModel.deviceId).not() && ParamHolder.instance.getDroneState()?.isDroneReady != true
        ) {
            // summaryinfo 中没有已连接的 sn 时，用当前机型信息补到 index 0 位置
            LogUtil.errorWithTag(TAG, "setAdapter deviceList first item status ${deviceViewModel.flightStatus}")
            // TextUtils.isEmpty treats null as empty, so deviceId is non-null in this branch.
            deviceList.add(0,
                DeviceListBean(
                    true,
                    DeviceHelper.instance.getModel().name.formatDeviceName(
                        FlightSettings.instance.getModelName(),
                        "ATOM ",
                        true
                    ),
                    deviceViewModel.deviceId!!,
                    DroneModelResources.getModelImage(),
                    deviceViewModel.flightStatus,
                    flightViewModel.isCamFlagSet()
                )
            )
        } else {
            LogUtil.errorWithTag(
                TAG,
                "setAdapter isConnect :${deviceViewModel.isConnect()} getFlightSn: ${deviceViewModel.deviceId} isGetFlightSnFail: ${ParamHolder.instance.getDroneState()?.isDroneReady}"
            )
        }
    }

    companion object {
        const val TAG = "MyDeviceListActivity"
    }

    /**
     * Refreshes from the cached flights without a new request; being logged out or offline shows
     * an empty list.
     */
    private fun reloadDevices() {
        if (!LoginUtil.isLoggedIn()) {
            showDeviceList(null)
            return
        }
        if (NetworkUtil.hasInternetTransport(this)) {
            showDeviceList(deviceViewModel.flights)
        } else {
            showDeviceList(null)
        }
    }
}
