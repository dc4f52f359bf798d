/*
 * Shows a live debug panel for the video link: input timing, bitrate, RF signal and frequency
 * stats, and CPU/GPU temperature. On setup it sends commands through KeyCommandSender to turn
 * channel probe parameters on. onDestroy sends the reverse commands and swaps both stream
 * callbacks for empty ones. Stream callbacks feed a rolling history of recent input samples,
 * rendered as colored HTML, while LiveData from the flight view model fills the RF and frequency
 * fields. Most switches write into the camera view model; the person-tracking switch sends a
 * command through SettingToggleListener.
 */
package com.torrelin.atom.fragments.debug

import android.text.Html
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.lorrovia.common.base.BaseFragment
import com.torrelin.atom.bean.VideoInputInfo
import kotlin.math.log10
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.CameraCommands
import unnamed.CameraViewModel
import unnamed.DebugGlobalParamBinding
import unnamed.FlightViewModel
import unnamed.FragmentToast
import unnamed.InfoHistory
import unnamed.KeyCommandSender
import unnamed.NumberUtils
import unnamed.SystemInfo
import unnamed.VideoViewModel

class DebugGlobalParamFragment :
    BaseFragment<DebugGlobalParamBinding>() {

    private val paramViewModel: CameraViewModel by activityViewModels()
    private val streamViewModel: VideoViewModel by activityViewModels()
    private val statsViewModel: FlightViewModel by activityViewModels()

    /**
     * Serves both as the history capacity and as the trim threshold in the input-info listener, so
     * the panel lists at most eight samples.
     */
    private val maxHistorySize = 8
    private val infoHistory = InfoHistory<VideoInputInfo>(maxHistorySize)

    /**
     * Converts a raw value to decibels relative to 36 before NumberUtils.round: for x = 360, 10 *
     * log10(360 / 36) = 10. For x = 0, log10 gives negative infinity.
     */
    private fun convertToDb(x: Int): Float {
        val db = 10 * log10(x.toFloat() / 36f)
        return NumberUtils.round(db)
    }

    override fun onCreateViewBinding(inflater: LayoutInflater, container: ViewGroup?): DebugGlobalParamBinding {
        return DebugGlobalParamBinding.inflate(inflater)
    }

    override fun initData() {
        KeyCommandSender.get().apply {
            // These pair with the stop commands in onDestroy, so channel probe parameters stay
            // enabled until this fragment is destroyed.
            setOrClear(CameraCommands.imageTransferDebugStop)
            setValue(CameraCommands.channelProbeParams, true)
        }

        mBind.aiSwitch.isChecked = paramViewModel.isAiEnabled()
        mBind.trackSwitch.isChecked = paramViewModel.isTrackEnabled()
    }

    override fun initListener() {
        mBind.aiSwitch.setOnCheckChangeListener { on -> paramViewModel.setPendingSync(on) }
        mBind.mainSwitch.setOnCheckChangeListener { on -> paramViewModel.mainSwitchLive.value = on }
        // Unlike the other switches, this one touches no view model and sends its value to the
        // device at once.
        mBind.trackPersonSwitch.setOnCheckChangeListener(SettingToggleListener)
        mBind.trackSwitch.setOnCheckChangeListener { on -> paramViewModel.setRecordOpen(on) }

        // Polls CPU/GPU info every 500 ms and shows it on the main thread
        lifecycleScope.launch(Dispatchers.Default) {
            while (isActive) {
                // The delay runs before the first read, so the first reading appears about 500 ms
                // after start.
                delay(500)
                // A failure in any read or UI write only skips this tick, and the loop keeps
                // running until the scope is cancelled.
                runCatching {
                    val cpuName = SystemInfo.getCpuName() ?: "NA"
                    val gpuName = SystemInfo.getGpuName() ?: "NA"
                    val cpuTemp = SystemInfo.getCpuTemp()
                    val gpuTemp = SystemInfo.getGpuTemp()
                    withContext(Dispatchers.Main) {
                        mBind.cpuGpuText.text = "剩余CPU: $cpuName  温度: ${cpuTemp}°C \n剩余GPU: $gpuName  温度: ${gpuTemp}°C"
                    }
                }
            }
        }

        // Trimming before the add keeps the history at maxHistorySize entries, with the oldest
        // dropped first.
        streamViewModel.setInputInfoListener { entry ->
            if (infoHistory.size() >= maxHistorySize) {
                infoHistory.removeOldest()
            }
            infoHistory.add(entry)

            // The whole list is rebuilt on every sample, so the newest sample is always the last
            // line.
            val htmlText = buildString {
                for (i in 0 until infoHistory.size()) {
                    val item = infoHistory[i]
                    // Samples whose maxInputInterval is 150 or more are drawn red: 150 turns red,
                    // while 149 stays white.
                    if (item.maxInputInterval >= 150) {
                        append("<font color='#FF0000'>接收耗时: ${item.minInputInterval} ~ ${item.maxInputInterval}, maxSize: ${NumberUtils.format(item.maxSize / 1024f, 1)}KB , fps: ${item.fps}</font><br>")
                    } else {
                        append("<font color='#FFFFFF'>接收耗时: ${item.minInputInterval} ~ ${item.maxInputInterval}, maxSize: ${NumberUtils.format(item.maxSize / 1024f, 1)}KB , fps: ${item.fps}</font><br>")
                    }
                }
            }

            FragmentToast.launchDefault(this@DebugGlobalParamFragment) {
                mBind.inputInfoText.text = Html.fromHtml(htmlText, Html.FROM_HTML_MODE_COMPACT)
            }
        }

        // Only videoRate is displayed from this callback.
        streamViewModel.setBitrateListener { videoRate, downlink, uplink ->
            FragmentToast.launchDefault(this@DebugGlobalParamFragment) {
                mBind.videoRateText.text = "videoRate: $videoRate kbps"
            }
        }
    }

    override fun initObserver() {
        statsViewModel.rfGainLive.observe(this) { data ->
            runCatching {
                if (data.isAvailable) {
                    // If rxInfo or its snr is null, !! throws and runCatching swallows the error,
                    // so none of the three fields update for that emission. When isAvailable is
                    // false, the old values stay on screen.
                    mBind.snrText.text = "snr: ${convertToDb(data.rxInfo?.snr!!)}"
                    mBind.ldpcErrorText.text = "ldpc_num_error: ${data.rxInfo?.ldpcNumError}"
                    mBind.powerGainText.text = "power: ${data.txInfo?.power} , gain:[ ${data.rxInfo?.gain1} , ${data.rxInfo?.gain2} ]"
                }
            }
        }

        statsViewModel.getFreqParams().observe(this) { stats ->
            mBind.curFreqText.text = "cur_freq: ${stats?.curFreq}"
            mBind.curMcsText.text = "cur_mcs: ${stats?.curMcs}"
            mBind.rx2gChanSnrText.text = "rx_2g_chan_snr: ${stats?.rx2gChanSnr}"
            mBind.rx5gChanSnrText.text = "rx_5g_chan_snr: ${stats?.rx5gChanSnr}"
            mBind.curBandWidthText.text = "cur_band_width: ${stats?.curBandwidth}"
            mBind.noise2gText.text = "2g_noise:[ ${stats?.tx2gNoise} , ${stats?.rx2gNoise} ]"
            mBind.noise5gText.text = "5g_noise:[ ${stats?.tx5gNoise} , ${stats?.rx5gNoise} ]"
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        KeyCommandSender.get().apply {
            setOrClear(CameraCommands.stopWirelessDebug)
            setValue(CameraCommands.channelProbeParams, false)
        }
        // Empty callbacks stop later stream events from writing into this fragment's views after
        // destruction.
        streamViewModel.setInputInfoListener { }
        streamViewModel.setBitrateListener { _, _, _ -> }
    }
}
