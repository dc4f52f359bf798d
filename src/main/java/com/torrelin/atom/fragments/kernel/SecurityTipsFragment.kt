/*
 * Shows rotating flight safety tips. Setting appInfo in initData fires its observer, which calls
 * obtainFlyTips, as connection changes also do. obtainFlyTips fetches tips when enabled and starts
 * a countdown; on success the result goes to flyTipsData and is cached by language and drone type,
 * and the cache is read back on failure. When the countdown finishes with data present,
 * setMsgRolling(true) starts an IO loop that posts show and clear messages to a main-thread
 * handler until msgRollingState turns false.
 */
package com.torrelin.atom.fragments.kernel

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.lorrovia.common.base.BaseFragment
import com.lorrovia.common.utils.CountDownController
import com.zenlenix.log.LogUtil
import com.torrelin.atom.model.FlyTipsRequest
import com.torrelin.atom.model.FlyTipsResponseData
import com.torrelin.resource.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import unnamed.ConnectState
import unnamed.ConnectionManager
import unnamed.DeviceState
import unnamed.DeviceModel
import unnamed.FlightViewModel
import unnamed.KeyCommandSender
import unnamed.PreferenceStore
import unnamed.LocaleHelper2
import unnamed.ParamHolder
import unnamed.SecurityTipsBinding
import unnamed.SecurityTipsViewModel

class SecurityTipsFragment : BaseFragment<SecurityTipsBinding>() {
    companion object {
        private const val TAG = "SecurityTipsFragment"
    }

    /**
     * Null means no countdown exists; startCountDownTimer only creates one when this is null, so
     * repeated fetches do not restart it.
     */
    private var countDownController: CountDownController? = null
    private val tipsViewModel by activityViewModels<SecurityTipsViewModel>()
    private val flyViewModel by activityViewModels<FlightViewModel>()
    /**
     * Copied from flyPageTips each time setMsgRolling runs, so tips that arrive later are used
     * only by the next call.
     */
    private var tipsList: List<String> = listOf()
    /**
     * Bound to the main looper so view updates run on the UI thread while the rolling loop runs on
     * the IO dispatcher. What 0 shows a tip, what 1 clears it.
     */
    private val tipsHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                0 -> {     //显示tips
                    if (isSafetyTipsEnabled()) {
                        LogUtil.e(TAG, "securityTipsHandler add msg")
                        mBind.tipsText.text = msg.obj as String
                        mBind.tipsText.animate()
                            .alpha(1.0f)
                            .setDuration(300)
                            .start()
                    }
                }

                1 -> {     //删除tips
                    LogUtil.e(TAG, "securityTipsHandler delete msg")
                    // Only the text is cleared; the alpha set by the show animation stays at 1.
                    mBind.tipsText.text = ""
                }
            }
        }

    }

    override fun onCreateViewBinding(
        inflater: LayoutInflater,
        parent: ViewGroup?
    ): SecurityTipsBinding {
        return SecurityTipsBinding.inflate(inflater, parent, false)
    }

    override fun initData() {
        // This assignment triggers the appInfo observer, which performs the first obtainFlyTips
        // call.
        tipsViewModel.appInfo.value =
            Pair(ConnectionManager.getInstance().controlState, ConnectState.DISCONNECT)
    }

    override fun initListener() {
        // The matching removeListener runs in onDestroy.
        KeyCommandSender.getInstance().addListener(tipsViewModel)
    }

    override fun initObserver() {
        tipsViewModel.tipsResult.observe(this) {
            // Uses the same ATOM2 fallback as obtainFlyTips, so the cache key matches the type the
            // tips were requested for.
            val droneTypeEnum = DeviceState.getFlightProfile()?.flightType ?: DeviceModel.ATOM2
            if (it.isSuccess) {
                val tips = it.getOrNull()
                LogUtil.e(TAG, "obtainFlyTipsResponse ${tips}")
                tips?.data?.apply {
                    tipsViewModel.flyTipsData.value = this
                    // The key combines the language code and the drone type name, so the failure
                    // branch reads back tips saved for the same pair.
                    PreferenceStore.PreferenceStoreFactory.getInstance().put(
                        "key_fly_safety_tips_content${LocaleHelper2.getLanguageCode()}${droneTypeEnum.name}",
                        this
                    )
                }
            } else {
                LogUtil.e(TAG, "obtainFlyTipsResponse fail")
                // If nothing is cached, flyTipsData keeps whatever value it already had.
                PreferenceStore.PreferenceStoreFactory.getInstance().get(
                    "key_fly_safety_tips_content${LocaleHelper2.getLanguageCode()}${droneTypeEnum.name}",
                    FlyTipsResponseData::class.java
                )?.apply {
                    tipsViewModel.flyTipsData.value = this
                }
            }

        }
        tipsViewModel.appInfo.observe(this) {
            obtainFlyTips()
        }
        // Each connection change fetches again and rechecks whether tips are enabled.
        flyViewModel.connectChanged.observe(this) {
            obtainFlyTips()
        }
    }

    private fun setMsgRolling(enable: Boolean) {
        LogUtil.e(TAG, "setMsgRolling enable: ${enable}")
        // Setting false makes a running loop exit at its next check of the condition.
        tipsViewModel.msgRollingState.value = enable
        var index = 0
        tipsViewModel.flyTipsData.value?.flyPageTips?.let {
            tipsList = it.toList()
        }
        this.lifecycleScope.launch(Dispatchers.IO) {
            while (isActive && tipsViewModel.msgRollingState.value == true) {
                // Wraps only after one step past the end: with 3 tips, index 3 gives null from
                // getOrNull and is skipped, then index 4 resets to 0.
                if (index > tipsList.size) {
                    index = 0
                }
                tipsList.getOrNull(index)?.let { tips ->
                    val msgOn = tipsHandler.obtainMessage(0)
                    msgOn.obj = tips
                    val msgOff = tipsHandler.obtainMessage(1)
                    // Without tips data the tip is not shown and only the 100 ms pause applies.
                    tipsViewModel.flyTipsData.value?.apply {
                        // For example, showDuration 5 and showInterval 3 show the tip, clear it
                        // after 5000 ms and move to the next after 8000 ms plus 100 ms.
                        val intervalTime = this.showDuration + this.showInterval
                        tipsHandler.sendMessage(msgOn)
                        tipsHandler.sendMessageDelayed(msgOff, this.showDuration * 1000L)
                        delay(intervalTime * 1000L)
                    }
                }
                delay(100L)
                index++
            }
        }
    }

    private fun obtainFlyTips() {
        if (isSafetyTipsEnabled()) {
            val droneTypeEnum = DeviceState.getFlightProfile()?.flightType ?: DeviceModel.ATOM2
            tipsViewModel.fetchFlyTips(
                FlyTipsRequest(
                    droneTypeEnum.code,
                    LocaleHelper2.getLanguageCode()
                )
            )
            // The countdown starts before the fetch result arrives; rolling begins only if
            // flyTipsData is set when it finishes.
            startCountDownTimer()
        } else {
            LogUtil.e(TAG, "obtainFlyTips disable")
            stopCountDownTimer()
            // Stops any running rolling loop so a cleared text is not refilled.
            setMsgRolling(false)
            mBind.tipsText.text = ""
        }
        updateTipsColor()
    }

    private fun updateTipsColor() {
        // Dimmed only when disconnected with cell1Fault set, the one case in which
        // isSafetyTipsEnabled allows tips without a connection.
        if (!tipsViewModel.isConnect() && ParamHolder.getDroneState()?.cell1Fault == true) {
            mBind.tipsText.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.white_50
                )
            )
        } else {
            mBind.tipsText.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
        }
    }

    private fun isSafetyTipsEnabled(): Boolean {
        // Tips count as enabled by default when the preference has never been stored.
        val flyTips = PreferenceStore.PreferenceStoreFactory.getInstance()
            .getBoolean("key_fly_safety_tips", true)
        if (flyTips) {
            if (tipsViewModel.isConnect()) return true
            // When not connected, tips are enabled only if cell1Fault is true; a null drone state
            // gives false.
            ParamHolder.getDroneState()?.cell1Fault.let {
                return it == true
            }
        }
        return false
    }

    private fun startCountDownTimer() {
        LogUtil.e(TAG, "startCountDownTimer")
        if (null == countDownController) {
            countDownController = CountDownController(60, onFinish = {
                LogUtil.e(TAG, "startCountDownTimer finish")
                if (tipsViewModel.flyTipsData.value != null) {
                    setMsgRolling(true)
                }
            })
            // The finish callback only starts rolling; it does not clear countDownController, so
            // later calls do not create a new countdown.
            countDownController!!.start()
        }
    }

    private fun stopCountDownTimer() {
        countDownController?.cancel()
        countDownController = null
    }

    override fun onDestroy() {
        super.onDestroy()
        KeyCommandSender.getInstance().removeListener(tipsViewModel)
        // Cancelling first prevents the finish callback from starting a new loop during teardown.
        stopCountDownTimer()
        setMsgRolling(false)
        // Drops pending show and clear messages so none reach the binding after destruction.
        tipsHandler.removeCallbacksAndMessages(null)
    }
}
