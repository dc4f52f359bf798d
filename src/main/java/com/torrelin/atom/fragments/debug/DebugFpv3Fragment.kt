/*
 * A debug screen for the image-transfer frequency band. It starts channel probing when it opens
 * and stops probing when it is destroyed. initData sends channelProbeParams true and onDestroy
 * sends false, and these two calls bracket the screen's lifetime. While the screen is open, every
 * freqParamsLiveData emission is written out as labelled text fields. The selector sends a chosen
 * work band, and the button sends the allow-subchannels command. The result of a band switch is
 * only logged, never shown on screen.
 */
package com.torrelin.atom.fragments.debug

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.lorrovia.common.base.BaseFragment
import com.zenlenix.log.LogUtil
import com.torrelin.protocol.data.send.entity.CountryFreqBand
import com.torrelin.protocol.data.send.entity.FpvWorkFreq
import unnamed.CameraCommands
import unnamed.FlightViewModel
import unnamed.FragmentDebugFpv3Binding
import unnamed.KeyCommandSender
import unnamed.ViewUtils

class DebugFpv3Fragment : BaseFragment<FragmentDebugFpv3Binding>() {

    companion object {}

    private val viewModel: FlightViewModel by activityViewModels<FlightViewModel>()

    override fun onCreateViewBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentDebugFpv3Binding.inflate(inflater)

    override fun initData() {
        LogUtil.error("DebugFpv3Fragment 发送开始获取频段参数")
        KeyCommandSender.getInstance().setValue(CameraCommands.channelProbeParams, true)
    }

    override fun initListener() {
        // Positions map as follows: 0 to AUTO, 1 to FREQ_2G, 2 to FREQ_5G. Any other position
        // sends null.
        mBind.workFreqSelector.setListener { position, view ->
            val workFreq = when (position) {
                0 -> FpvWorkFreq.AUTO
                1 -> FpvWorkFreq.FREQ_2G
                2 -> FpvWorkFreq.FREQ_5G
                else -> null
            }
            LogUtil.error("DebugFpv3Fragment 设置图传工作频段: $workFreq")
            KeyCommandSender.getInstance().setValue(CameraCommands.setTransferWorkChannel, workFreq)
            // The selection is updated right after sending, before any reply arrives, so it shows
            // the request and not a confirmed state.
            mBind.workFreqSelector.selectedIndex = position
        }


        ViewUtils.setSafeClickListener(mBind.btnAllowAllFreq, ::onAllowAllFreqClick)
    }

    override fun initObserver() {
        // Every field is read through ?., so a null emission fills the labels with "null" instead
        // of crashing. For example, tvCurFreq would show "cur_freq: null".
        viewModel.freqParamsLiveData.observe(this) {
            mBind.tvFreqProbe.text = "图传传输频段探测: ${it?.result}"
            mBind.tvCurFreq.text = "cur_freq: ${it?.curFreq}"
            mBind.tvCurMcs.text = "cur_mcs: ${it?.curMcs}"
            mBind.tvCurApSnr.text = "cur_ap_snr: ${it?.curApSnr}"
            mBind.tvCurBandWidth.text = "cur_band_width: ${it?.curBandwidth}"

            // A null or unlisted band leaves tvBand with whatever text it had before.
            when (it?.curAvailableBand) {
                CountryFreqBand.SingleBand -> mBind.tvBand.text = "单频"
                CountryFreqBand.DualBand -> mBind.tvBand.text = "双频"
                CountryFreqBand.TriBand -> mBind.tvBand.text = "三频"
                else -> {}
            }

            mBind.tvTx2gChanSnr.text = "tx_2g_chan_snr: ${it?.tx2gChanSnr}"
            mBind.tvTx2gGainA.text = "tx_2g_gain_a: ${it?.tx2gGainA}"
            mBind.tvTx2gGainB.text = "tx_2g_gain_b: ${it?.tx2gGainB}"
            mBind.tvTx2gNoise.text = "tx_2g_noice: ${it?.tx2gNoise}"

            mBind.tvTx5gChanSnr.text = "tx_5g_chan_snr: ${it?.tx5gChanSnr}"
            mBind.tvTx5gGainA.text = "tx_5g_gain_a: ${it?.tx5gGainA}"
            mBind.tvTx5gGainB.text = "tx_5g_gain_b: ${it?.tx5gGainB}"
            mBind.tvTx5gNoise.text = "tx_5g_noice: ${it?.tx5gNoise}"

            mBind.tvRx2gChanSnr.text = "rx_2g_chan_snr: ${it?.rx2gChanSnr}"
            mBind.tvRx2gGainA.text = "rx_2g_gain_a: ${it?.rx2gGainA}"
            mBind.tvRx2gGainB.text = "rx_2g_gain_b: ${it?.rx2gGainB}"
            mBind.tvRx2gNoise.text = "rx_2g_noice: ${it?.rx2gNoise}"

            mBind.tvRx5gChanSnr.text = "rx_5g_chan_snr: ${it?.rx5gChanSnr}"
            mBind.tvRx5gGainA.text = "rx_5g_gain_a: ${it?.rx5gGainA}"
            mBind.tvRx5gGainB.text = "rx_5g_gain_b: ${it?.rx5gGainB}"
            mBind.tvRx5gNoise.text = "rx_5g_noice: ${it?.rx5gNoise}"
        }

        // The switch outcome goes only to the log. The selector is not rolled back on failure.
        viewModel.freqSwitchResult.observe(this) {
            LogUtil.error("DebugFpv3Fragment 设置图传工作频段是否成功: $it")
        }
    }

    private fun onAllowAllFreqClick(v: View?) {
        // Sends a one-byte payload. This fragment does not observe any reply to it.
        KeyCommandSender.getInstance().setValue(CameraCommands.setTransferAllowSubchannels, byteArrayOf(1))
    }

    /**
     * The stop is sent from onDestroy rather than onDestroyView, so probing continues while the
     * view is torn down and only ends with the fragment itself.
     */
    override fun onDestroy() {
        super.onDestroy()
        LogUtil.error("DebugFpv3Fragment 发送停止获取频段参数")
        KeyCommandSender.getInstance().setValue(CameraCommands.channelProbeParams, false)
    }

}
