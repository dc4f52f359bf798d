/*
 * Shows the result of passing Wi-Fi details over BLE, switching one screen between three panels:
 * success, a device-occupied error, and Wi-Fi info with retry. Three LiveData values on a
 * BleViewModel shared with the activity choose the panel. connectState picks an error panel,
 * linkState turning false shows the Wi-Fi panel, and receiveEvent turning true shows success.
 * Button taps never change panels directly. They only trigger events or post values on the same
 * view model. onActionClick chooses which event from the stored state and the right button's
 * label.
 */
package com.lorrovia.common.ble

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import com.lorrovia.common.base.BaseFragment
import com.torrelin.resource.R
import unnamed.ClipboardUtil
import unnamed.WifiConnectState
import unnamed.UnitFormatter
import unnamed.GalleryFastTransmitResultBinding
import unnamed.FragmentToast

class GalleryFastTransmitResultFragment :BaseFragment<GalleryFastTransmitResultBinding>(){

    private val bleViewModel:BleViewModel by activityViewModels()
    override fun onCreateViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): GalleryFastTransmitResultBinding {
        return GalleryFastTransmitResultBinding.inflate(inflater,container,false)
    }

    override fun initData() {
        mBind.tvSuccessTips.text = getString(
            R.string.Popup_Connection_succeeded_tips,    //连接成功提示
            UnitFormatter.formatWholeMeters(1)
        )
    }

    override fun initListener() {
        mBind.btnCopy.setOnClickListener {
            onCopyClick(it)
        }
        mBind.tvLeft.setOnClickListener {
            onExitClick(it)
        }
        mBind.tvRight.setOnClickListener {
            onActionClick(it)
        }
    }

    override fun initObserver() {
        bleViewModel.connectState.observe(this){
            when(it){
                WifiConnectState.CONNECT_WIFI_FAIL -> onWifiInfoOf()
                WifiConnectState.CONNECT_BLE_FAIL -> onOccupiedOf()
                else ->{

                }
            }
        }
        bleViewModel.linkState.observe(this){
            // A link drop while connectState is CONNECT_BLE_FAIL is ignored, so the occupied panel
            // stays shown.
            if (it == false && bleViewModel.connectState.value != WifiConnectState.CONNECT_BLE_FAIL){
                //已经断连 并且报错上报不是BLE被占用
                onWifiInfoOf()
            }
        }
        bleViewModel.receiveEvent.observe(this){
            if (it == true){
                onConnectSuccessOf()
            }
        }
    }


    fun copyToClipboard(text: String?) {
        ClipboardUtil.copyToClipboard(requireActivity(), text)
    }




    private fun showConnectSuccess(){
        // Resetting to DEFAULT keeps onActionClick from taking a failure branch after success, and
        // the connectState observer ignores DEFAULT.
        bleViewModel.connectState.value = WifiConnectState.DEFAULT
        updateButtons(null,null)
        mBind.tvTitle.text = getString(R.string.Popup_Connection_succeeded_title)  //连接成功标题
        mBind.layoutOccupied.isVisible = false
        mBind.tvOccupiedTips.isVisible = false
        mBind.layoutWifiInfo.isVisible = false
        mBind.layoutSuccess.isVisible = true
        // This second call leaves only the right button visible, labelled with the enter-album
        // text.
        updateButtons(null,getString(R.string.Button_Enter_the_Album))
    }

    private fun showOccupiedError(){
        mBind.layoutOccupied.isVisible = true
        mBind.tvOccupiedTips.isVisible = true
        mBind.tvOccupiedTips.text = getString(R.string.TIPS_Drone_may_be_occupied_by_other_devices,UnitFormatter.formatWholeMeters(1))
        mBind.layoutWifiInfo.isVisible = false
        mBind.layoutSuccess.isVisible = false
        updateButtons(null,getString(R.string.Button_I_know))
    }

    private fun showWifiInfo(){
        val title = mBind.tvTitle.text

        // Once success is shown, a later Wi-Fi failure or link drop ends the flow through
        // sendResult instead of replacing the success panel.
        if (title.contains(getString(R.string.Popup_Connection_succeeded_title))){
            bleViewModel.sendResult.trigger()
        }else{
            mBind.layoutOccupied.isVisible = false
            mBind.tvOccupiedTips.isVisible = false
            mBind.layoutWifiInfo.isVisible = true
            mBind.layoutSuccess.isVisible = false

            mBind.tvWifiName.text = getString(R.string.text_wifi_s,bleViewModel.wifiCredentials.ssid)   //wifi名称
            mBind.tvWifiPassword.text = getString(R.string.Gallery_Express_Password) + bleViewModel.wifiCredentials.password  //wifi密码
            updateButtons(getString(R.string.Button_Exit),getString(R.string.Button_Retry))
        }
    }


    private fun onActionClick(view: View) {
        // Checks run in order: success first, then the two failure states, then the Retry label as
        // a fallback. For example, after a link drop with connectState still DEFAULT, the right
        // button reads Retry and a tap triggers ackEvent.
        if (bleViewModel.receiveEvent.value == true){
            bleViewModel.timeoutError.postValue(null)
            return
        }

        if (bleViewModel.connectState.value == WifiConnectState.CONNECT_WIFI_FAIL){   //wifi连接失败
            bleViewModel.ackEvent.trigger()
            return
        }

        if (bleViewModel.connectState.value == WifiConnectState.CONNECT_BLE_FAIL){   //BLE连接错误
            bleViewModel.loadingEvent.trigger()
            return
        }

        if (mBind.tvRight.text.equals(getString(R.string.Button_Retry))){
            bleViewModel.ackEvent.trigger()
        }
    }


    private fun onExitClick(view: View) {
        // The state is cleared before leaving so the stored failure state does not stay set.
        bleViewModel.connectState.value = WifiConnectState.DEFAULT
        bleViewModel.sendResult.trigger()
    }






    private fun onConnectSuccessOf() {
        showConnectSuccess()
    }


    private fun onWifiInfoOf()  {
        showWifiInfo()
    }



    private fun onOccupiedOf() {
        showOccupiedError()
    }


    fun onCopyClick(view: View) {
        copyToClipboard(bleViewModel.wifiCredentials.password)
        FragmentToast.showToastResource(this, R.string.Toast_Copy_Success)
    }

    private fun updateButtons(leftText: String?, rightTxt: String?) {
        // The row hides only when both labels are null. For example, a null left label with the
        // Retry label keeps the row, hides the left button and its divider, and shows Retry on the
        // right.
        mBind.llButtons.isVisible = !(leftText == null && rightTxt == null)
        if (leftText == null) {
            mBind.tvLeft.isVisible = false
            mBind.vLeftLine.isVisible = false //左边竖线不显示
        } else {
            mBind.tvLeft.isVisible = true
            mBind.vLeftLine.isVisible = true //左边竖线显示
            mBind.tvLeft.text = leftText
        }
        mBind.tvRight.text = rightTxt
    }


}
