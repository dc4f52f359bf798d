/*
 * A debug screen that reads FPV test values from switches, text fields and a selector and hands
 * each one to KeyCommandSender under its own CameraCommands key. initData turns all three debug
 * switches on and sends the factory-flight-mode key with a single zero byte. After that, each
 * button sends one command on its own. Replies come back through the FlightViewModel, and the
 * observers turn them into toasts or into the label and colour of the factory-mode button. Sending
 * and showing results are separate paths: a click never waits for its reply.
 */
package com.torrelin.atom.fragments.debug

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.lorrovia.common.base.BaseFragment
import com.torrelin.protocol.data.send.entity.FpvDebugSettingInfo
import com.torrelin.protocol.data.send.entity.WorkBandWidth
import com.torrelin.resource.R
import unnamed.ByteUtils
import unnamed.CameraCommands
import unnamed.FlightViewModel
import unnamed.FragmentDebugFpv2Binding
import unnamed.FragmentToast
import unnamed.KeyCommandSender
import unnamed.ToastUtils
import unnamed.ViewUtils

class DebugFpv2Fragment : BaseFragment<FragmentDebugFpv2Binding>() {

    /**
     * activityViewModels scopes this instance to the host activity, so it is shared with any other
     * fragment of that activity that asks for FlightViewModel.
     */
    private val viewModel : FlightViewModel by activityViewModels<FlightViewModel>()

    override fun onCreateViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentDebugFpv2Binding {
        return FragmentDebugFpv2Binding.inflate(inflater)
    }

    override fun initData() {
        mBind.firstDebugSwitch.isChecked = true
        mBind.secondDebugSwitch.isChecked = true
        mBind.thirdDebugSwitch.isChecked = true

        KeyCommandSender.getInstance().setOrClear(CameraCommands.getFactoryFlightMode, byteArrayOf(0))
    }

    override fun initListener() {
        ViewUtils.setSafeClickListener(mBind.btnSend) { onSendClick(it) }
        ViewUtils.setSafeClickListener(mBind.btnSendBandWidth) { onSendBandWidthClick(it) }
        ViewUtils.setSafeClickListener(mBind.tvSendFpvCmd) { onSendFpvCmdClick(it) }
        ViewUtils.setSafeClickListener(mBind.tvClearFpvParams) { onClearParamsClick(it) }
        ViewUtils.setSafeClickListener(mBind.btnSetFactoryFlyMode) { onSetFactoryFlyModeClick(it) }
    }

    override fun initObserver() {
        viewModel.setResult.observe(this) { result ->
            ToastUtils.showToast(requireContext(), if (result.isSuccess) "设置成功" else "设置失败!")
        }

        // When the mode is on, the label reads "取消" (cancel), and when it is off it reads "设置"
        // (set), so the label always names what the next click will do.
        viewModel.flightModeLiveData.observe(this) {
            mBind.btnSetFactoryFlyMode.text =
                if (it) "取消 工厂飞行模式" else "设置 工厂飞行模式"
            mBind.btnSetFactoryFlyMode.setTextColor(
                with(FragmentToast) { getFragmentColor(if (it) R.color.green else R.color.white) }
            )
        }

        viewModel.bandWidthResult.observe(this) {
            // A null result is skipped, so only a real true or false produces a toast.
            it?.let {
                with(FragmentToast) { showLongToast(if (it) "设置成功" else "设置失败!") }
            }
        }

        viewModel.fpvCmdResult.observe(this) {
            it?.let {
                with(FragmentToast) { showLongToast(if (it) "设置成功" else "设置失败!") }
            }
        }
    }

    /**
     * Sends the opposite of the current mode, and a null value counts as off. For example, a value
     * of true sends false, while a value of null or false sends true.
     */
    private fun onSetFactoryFlyModeClick(view: View?) {
        KeyCommandSender.getInstance().setOrClear(
            CameraCommands.command5640,
            viewModel.flightModeLiveData.value != true
        )
    }

    private fun onClearParamsClick(view: View?) {
        mBind.etFpvParams.setText("")
    }

    private fun onSendFpvCmdClick(view: View?) {
        // If hexToBytes throws on the entered text, runCatching swallows the exception and no
        // command is sent, with no message to the user.
        runCatching {
            val params = mBind.etFpvParams.text.toString()
            // An empty field sends nothing.
            if (!TextUtils.isEmpty(params)) {
                val bytes = ByteUtils.hexToBytes(params)
                KeyCommandSender.getInstance().setOrClear(CameraCommands.transferCustomCmdDebug, bytes)
            }
        }
    }

    private fun onSendBandWidthClick(view: View?) {
        runCatching {
            if (!TextUtils.isEmpty(mBind.etWorkBandWidth.text.toString().trim())
            ) {
                // The text is trimmed before parsing, so " 20 " becomes 20. Non-numeric text such
                // as "abc" makes toInt throw, and runCatching catches it, so nothing is sent.
                val workBandwidth = mBind.etWorkBandWidth.text.toString().trim().toInt()
                KeyCommandSender.getInstance().setOrClear(
                    CameraCommands.setWirelessTransferBandwidth,
                    WorkBandWidth(mBind.bandWidthSelector.value, workBandwidth)
                )
            }
        }
    }

    private fun onSendClick(v: View?) {
        // Each byte field is parsed with toByte, which only accepts -128 to 127. Empty,
        // out-of-range or non-numeric text falls back to 0 instead of stopping the send. For
        // example, "200" becomes 0, so a command is always sent.
        val info = FpvDebugSettingInfo(
            mBind.firstDebugSwitch.value, mBind.secondDebugSwitch.value, mBind.thirdDebugSwitch.value,
            try { mBind.etFirstDebugByte.text.toString().trim().toByte() } catch (e: Exception) { 0 },
            try { mBind.etSecondDebugByte.text.toString().trim().toByte() } catch (e: Exception) { 0 },
            try { mBind.etThirdDebugByte.text.toString().trim().toByte() } catch (e: Exception) { 0 },
        )

        KeyCommandSender.getInstance().setOrClear(CameraCommands.transferDebug2, info)
    }

}
