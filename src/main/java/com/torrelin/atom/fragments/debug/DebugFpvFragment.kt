/*
 * Shows radio link readings and a running log from three activity-scoped view models. initData
 * sends a stop command over the serial dispatcher and collects the ten channel TextViews. The rf
 * gain observer then fills the remote (rx), flight (tx) and scan fields, with snr shown in
 * decibels. The log observer appends timestamped lines and follows the end only when the user is
 * already there. onDestroy clears the view list and sends a stop command for wireless debug.
 */
package com.torrelin.atom.fragments.debug

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.lorrovia.common.base.BaseFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.AppDispatchers
import unnamed.CameraCommands
import unnamed.CameraViewModel
import unnamed.DateUtils
import unnamed.FlightViewModel
import unnamed.FpvDebugBinding
import unnamed.NumberRounder
import unnamed.Throughput
import unnamed.VideoViewModel
import kotlin.math.log10

class DebugFpvFragment : BaseFragment<FpvDebugBinding>() {

    private val logViewModel by activityViewModels<CameraViewModel>()
    private val deviceViewModel by activityViewModels<VideoViewModel>()
    private val fpvViewModel by activityViewModels<FlightViewModel>()
    /**
     * Holds tvChannel1 to tvChannel10 in order, so entry i of the scanned channel list is drawn
     * into channelViews[i]; an eleventh entry throws out of bounds, and the observer's catch hides
     * it after ten rows are filled.
     */
    private val channelViews = ArrayList<TextView>()


    override fun isClickThrough(): Boolean {
       return true
    }

    override fun onCreateViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FpvDebugBinding {
        return FpvDebugBinding.inflate(inflater)
    }

    override fun initData() {
        AppDispatchers.getInstance().serialDispatcher(CameraCommands.imageTransferDebugStop())
        channelViews.clear()
        channelViews.add(mBind.tvChannel1)
        channelViews.add(mBind.tvChannel2)
        channelViews.add(mBind.tvChannel3)
        channelViews.add(mBind.tvChannel4)
        channelViews.add(mBind.tvChannel5)
        channelViews.add(mBind.tvChannel6)
        channelViews.add(mBind.tvChannel7)
        channelViews.add(mBind.tvChannel8)
        channelViews.add(mBind.tvChannel9)
        channelViews.add(mBind.tvChannel10)
    }

    /**
     * Divides by 36 and takes 10·log10 before rounding: snr 360 gives ratio 10 and 10 dB, snr 36
     * gives 0 dB, and snr 0 gives log10(0), which is negative infinity.
     */
    fun convertSnrToDb(snr: Int): Float {
        val ratio = snr / 36.0f
        val db = 10f * log10(ratio)
        return NumberRounder.round(db)
    }

    override fun initObserver() {
        fpvViewModel.rfGainLive.observe(this) { it ->
            try {
                // On an invalid reading only the first matching error among rx, tx and channel
                // gets the failure text; every other field keeps its previous value.
                if (it.isValid()) {
                    val rx = it.rx
                    // A null rx or snr throws here, and the catch at the end swallows it, so this
                    // field and all later ones keep their old text for that update.
                    mBind.tvRemoterSnr.text = "snr: ${convertSnrToDb(rx!!.snr!!)}"
                    mBind.tvRemoterLdpcError.text = "ldpc_tlv_err: ${rx.ldpcTlvErr}"
                    mBind.tvRemoterLdpcNum.text = "ldpc_num_error: ${rx.ldpcNumError}"
                    mBind.tvRemoterGainA.text = "gain_a: ${rx.gainA}"
                    mBind.tvRemoterGainB.text = "gain_b: ${rx.gainB}"
                    mBind.tvRemoterTxMsc.text = "tx_msc: ${rx.txMsc}"
                    mBind.tvRemoterTxChan.text = "tx_chan: ${rx.txChan}"
                    mBind.tvRemoterTxPower.text = "tx_power: ${rx.txPower}"
                    mBind.tvRemoterLnaInnerBypass.text = "lna_inner_bypass: ${rx.lnaInnerBypass}"
                    mBind.tvRemoterLnaFemBypass.text = "lna_fem_bypass: ${rx.lnaFemBypass}"

                    val tx = it.tx
                    mBind.tvFlightSnr.text = "snr: ${convertSnrToDb(tx!!.snr!!)}"
                    mBind.tvFlightLdpcError.text = "ldpc_tlv_err: ${tx.ldpcTlvErr}"
                    mBind.tvFlightLdpcNum.text = "ldpc_num_error: ${tx.ldpcNumError}"
                    mBind.tvFlightGainA.text = "gain_a: ${tx.gainA}"
                    mBind.tvFlightGainB.text = "gain_b: ${tx.gainB}"
                    mBind.tvFlightTxMsc.text = "tx_msc: ${tx.txMsc}"
                    mBind.tvFlightTxChan.text = "tx_chan: ${tx.txChan}"
                    mBind.tvFlightTxPower.text = "tx_power: ${tx.txPower}"
                    mBind.tvFlightLnaInnerBypass.text = "lna_inner_bypass: ${tx.lnaInnerBypass}"
                    mBind.tvFlightLnaFemBypass.text = "lna_fem_bypass: ${tx.lnaFemBypass}"

                    val channel = it.channel
                    mBind.tvScanChanNum.text = "chan_num: ${channel?.chanNum}"
                    mBind.tvScanAutoMode.text = "auto_mode: ${channel?.autoMode}"
                    mBind.tvScanAcsChan.text = "acs_chan: ${channel?.acsChan}"
                    mBind.tvScanWorkChan.text = "work_chan: ${channel?.workChan}"
                    mBind.tvVideoRate.text = "videoRate:" + it.videoRate

                    // The inner it is the mcs value, not the reading; a null mcs or throughput
                    // leaves the last shown value in place.
                    it.mcs?.let { mBind.tvScanMcs.text = "mcs: ${it}" }

                    it.throughput?.let {
                        mBind.tvScanThroughPut.text =
                            "throughput: ${Throughput.format(it.value)}"
                    }

                    mBind.tvRfState.text = "rf_state:" + it.rfState

                    // The count comes from channels, or 0 when either it or channel is null;
                    // powers is read at the same index, so a shorter powers list throws partway.
                    // Views are only ever made visible, so a shorter list later leaves older rows
                    // showing.
                    for (index in 0 until (channel?.channels?.size ?: 0)) {
                        val tv = channelViews[index]
                        tv.visibility = View.VISIBLE
                        tv.text = "freq: ${
                            Throughput.format(
                                channel!!.channels!![index].value
                            )
                        }  power: ${channel!!.powers!![index]}"
                    }
                }else {
                    if (it.isRxError()) {
                        mBind.tvRemoterSnr.text = "获取失败"
                    } else if (it.isTxError()) {
                        mBind.tvFlightSnr.text = "获取失败"
                    } else if (it.isChannelError()) {
                        mBind.tvScanChanNum.text = "获取失败"
                    }
                }
            } catch (_: Exception) {

            }
        }

        logViewModel.ratioPickLive.observe(this) { logMsg ->
            mBind.tvMsg.append(DateUtils.getNowString() + " : " + logMsg.message() + "\n")
            // isAtBottom is read after the append, and the scroll is launched as a coroutine on
            // Main, so fullScroll runs after this callback returns rather than inside it.
            if (isAtBottom) {
                lifecycleScope.launch(Dispatchers.Main) { mBind.scrollView.fullScroll(ScrollView.FOCUS_DOWN) }
            }
        }

    }

    /**
     * Offset is content height minus the bottom edge of the viewport: content 1000, scrollY 600
     * and height 400 give 0, which counts as at the bottom, while scrollY 500 gives 100 and does
     * not.
     */
    private val isAtBottom: Boolean
        get() = try {
            val offset =
                mBind.scrollView.getChildAt(0).measuredHeight - (mBind.scrollView.scrollY + mBind.scrollView.height)
            offset <= 0
        } catch (_: Exception) {
            // Any failure, such as a scroll view with no child, counts as not at the bottom, so
            // the log does not auto-scroll.
            false
        }

    override fun initListener() {

    }


    override fun onDestroy() {
        super.onDestroy()
        channelViews.clear()
        // Runs after super.onDestroy and after the channel list is cleared, sending a different
        // stop command from the one sent in initData.
        AppDispatchers.getInstance().serialDispatcher(CameraCommands.stopWirelessDebug())
    }

}
