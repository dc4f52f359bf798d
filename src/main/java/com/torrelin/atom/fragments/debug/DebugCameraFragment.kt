/*
 * Debug screen for sending raw command packets to the camera and watching values it reports. Each
 * of the two input rows parses a command number and a value text, encodes them with buildPacket,
 * and sends the packet through KeyCommandSender under FLASH_COMMAND. Observers on the
 * CameraViewModel shared with the activity append timestamped log lines and update three labelled
 * value fields.
 */
package com.torrelin.atom.fragments.debug

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.lorrovia.common.base.BaseFragment
import java.nio.ByteBuffer
import java.nio.charset.Charset
import unnamed.CameraCommands2
import unnamed.CameraViewModel
import unnamed.DateUtils
import unnamed.FragmentDebugCameraBinding
import unnamed.KeyCommandSender
import unnamed.ViewUtils

class DebugCameraFragment : BaseFragment<FragmentDebugCameraBinding>() {

    // 获取与Activity共享的ViewModel
    private val viewModel: CameraViewModel by activityViewModels()

    override fun onCreateViewBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentDebugCameraBinding
        = FragmentDebugCameraBinding.inflate(inflater)

    override fun initData() {

    }

    override fun initListener() {
        with(ViewUtils) {
            mBind.btnSend1.setSafeClickListener {
                // If the command field is empty or not an integer, toInt throws; runCatching
                // swallows that exception and any sending failure, so a bad entry silently sends
                // nothing.
                runCatching {
                    val cmdStr = mBind.etCommand1.text.toString()
                    val valStr = mBind.etValue1.text.toString()
                    val packet = buildPacket(cmdStr.toInt(), valStr)   // 编码为 bytes
                    KeyCommandSender.instance.setValue(CameraCommands2.FLASH_COMMAND, packet)
                }
            }

            mBind.btnClear1.setSafeClickListener {
                mBind.etCommand1.setText("")
                mBind.etValue1.setText("")
            }

            mBind.btnSend2.setSafeClickListener {
                runCatching {
                    val cmdStr = mBind.etCommand2.text.toString()
                    val valStr = mBind.etValue2.text.toString()
                    val packet = buildPacket(cmdStr.toInt(), valStr)
                    KeyCommandSender.instance.setValue(CameraCommands2.FLASH_COMMAND, packet)
                }
            }

            mBind.btnClear2.setSafeClickListener {
                mBind.etCommand2.setText("")
                mBind.etValue2.setText("")
            }
        }
    }

    override fun initObserver() {
        viewModel.ratioPickLive.observe(this) { entry ->
            mBind.tvLog.append("${DateUtils.currentTimeString()} : ${entry.message()}\n")
            // The bottom check uses the last measured child height, so it effectively asks whether
            // the user was already at the bottom; scrolling up pauses auto-follow.
            if (shouldAutoScroll()) {
                mBind.scrollView.fullScroll(View.FOCUS_DOWN)
            }
        }

        viewModel.focusEvent.observe(this) { t ->
            mBind.tvSocTemp.text = "SOC温度: ${t}"
        }

        viewModel.sdFullLive.observe(this) { z ->
            mBind.tvSensorTemp.text = "Sensor温度: ${z}"
        }

        viewModel.resolutionLive.observe(this) { r ->
            val t = r?.value()?.toInt()
            if (t != null) {
                mBind.tv970Temp.text = "970温度: ${t}"
            }
        }
    }

    override fun isClickThrough(): Boolean {
        return true
    }

    /**
     * 最终协议：
     * [cmd低8位][value UTF-8 bytes...]
     */
    fun buildPacket(command: Int, value: String, charset: Charset = Charsets.UTF_8): ByteArray {
        val valueBytes = value.toByteArray(charset)
        // The buffer is sized by encoded byte length rather than character count, and a CJK
        // character takes three bytes in UTF-8.
        val bb = ByteBuffer.allocate(1 + valueBytes.size)
        // Only the low byte survives: for example, command 300 becomes 44 (0x2C), and with the
        // value "ab" the packet is [0x2C, 0x61, 0x62].
        bb.put(command.toByte()) // 低8位写入
        bb.put(valueBytes)
        // allocate fills the buffer exactly, so the backing array is the complete packet with no
        // unused tail.
        return bb.array()
    }

    private fun shouldAutoScroll(): Boolean {
        return try {
            val scrollView = mBind.scrollView
            // If the scroll view has no child, this is null, and the resulting exception is caught
            // below, returning false.
            val childView = scrollView.getChildAt(0)
            val scrollY = scrollView.scrollY
            val visibleHeight = scrollView.height
            val totalHeight = childView.measuredHeight
            // 检查是否滚动到底部
            totalHeight <= scrollY + visibleHeight
        } catch (e: Exception) {
            false
        }
    }
}
