/*
 * Bridges the app and a system process over a local socket, and relays FPV data in both
 * directions. Bytes received by LocalSocketClient go through LocalUnpack, and each parsed pack is
 * sent by command either to a listener callback or to KeyCommandSender. Outgoing notifications are
 * wrapped in a LocalPack and sent from IO coroutines. start() starts the socket client and then
 * subscribes to KeyCommandSender; release() undoes these steps in the reverse order.
 */
package com.drasano.sc

import android.os.SystemProperties
import com.zenlenix.log.LogUtil
import com.drasano.sc.client.LocalCmd
import com.drasano.sc.client.LocalPack
import com.drasano.sc.client.LocalSocketClient
import com.drasano.sc.client.LocalUnpack
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.ByteSlice2
import unnamed.CameraCommands
import unnamed.FpvDataListener
import unnamed.FpvPacketBean
import unnamed.KeyCommandSender

class SystemCommController : FpvDataListener {
    companion object {
        /**
         * The delegated private property would otherwise get a JVM getter named getInstance(),
         * which would clash with the explicit getInstance() below.
         */
        @get:JvmName("lazyInstance")
        private val instance by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            SystemCommController()
        }

        @JvmStatic
        fun getInstance(): SystemCommController {
            return instance
        }
    }

    val localSocketClient = LocalSocketClient(object : LocalSocketClient.OnLocalClientListener {
        override fun onConnected() {
            LogUtil.d("localClient 连接")
        }

        override fun onDisConnected() {
            LogUtil.d("localClient 断连")
        }

        override fun onRevData(revBytes: ByteSlice2) {
            // The handler reads localUnpack when data arrives, not during construction, so the
            // later declaration of localUnpack does not matter here.
            localUnpack.parse(revBytes) {
                handlePack(it)
            }
        }
    })

    var onCancelAudioListener: (() -> Unit)? = null

    var onActivationSaveResultListener: ((Boolean) -> Unit)? = null

    private val localUnpack = LocalUnpack()

    private fun handlePack(pack: LocalPack) {
        LogUtil.d("localClient 收到消息:${pack}")
        when (pack.cmd) {
            LocalCmd.SYSTEM_TO_APP_CANCEL_AUDIO -> {
                onCancelAudioListener?.invoke()
            }

            LocalCmd.SYSTEM_TO_APP_SAVE_ACTIVATION_RESULT -> {
                try {
                    // A first byte of 1 means true and any other value means false. An empty
                    // payload throws, and the catch swallows it, so the listener is not called;
                    // exceptions thrown by the listener are also swallowed.
                    onActivationSaveResultListener?.invoke(pack.data[0].toInt() == 1)
                } catch (_: Throwable) {

                }
            }

            LocalCmd.SYSTEM_TO_FPV -> {
                // The payload is passed on unchanged as the value for this camera command.
                KeyCommandSender.getInstance().setValue(CameraCommands.getCommand5686(), pack.data)
            }

            else -> {

            }
        }
    }

    /**
     * 告知 system 可以息屏了
     */
    fun notifySystemCanOffScreen() {
        CoroutineScope(Dispatchers.IO).launch {
            LogUtil.d("发送消息给系统 短按电源可以息屏")
            // The payload byte 0x00 allows the screen to turn off, and 0x01 on the same command
            // (below) blocks it.
            val pack = LocalPack(LocalCmd.APP_TO_SYSTEM_OFF_SCREEN, byteArrayOf(0x00))
            localSocketClient.sendData(pack.bytes)
        }
    }

    /**
     * 告知 system 不可以息屏
     */
    fun notifySystemNotOffScreen() {
        CoroutineScope(Dispatchers.IO).launch {
            LogUtil.d("发送消息给系统 短按电源不可以息屏")
            val pack = LocalPack(LocalCmd.APP_TO_SYSTEM_OFF_SCREEN, byteArrayOf(0x01))
            localSocketClient.sendData(pack.bytes)
        }
    }

    /**
     * 唤醒fpv
     */
    fun notifySystemOpenFpv() {
        CoroutineScope(Dispatchers.IO).launch {
            // Only the exact value "1" stops the sequence; an empty or any other value lets it
            // run.
            if ("1" == SystemProperties.get("r254.shutdown_charge")) {
                return@launch
            }
            val pack1 = LocalPack(LocalCmd.APP_TO_SYSTEM_FPV_OPERATION, byteArrayOf(0x00))
            localSocketClient.sendData(pack1.bytes)
            // This suspends without blocking, so the 0x01 packet goes out about one second after
            // the 0x00 packet.
            delay(1000)
            val pack2 = LocalPack(LocalCmd.APP_TO_SYSTEM_FPV_OPERATION, byteArrayOf(0x01))
            localSocketClient.sendData(pack2.bytes)
        }
    }

    /**
     * 告知系统遥控器是否被激活
     */
    fun notifySystemSaveActivation(isActive: Boolean) {
        CoroutineScope(Dispatchers.IO).launch {
            LogUtil.d("告知系统遥控器是否被激活")
            // The payload is the ASCII text, so the system receives byte 0x31 or 0x30, not the raw
            // 0x01 or 0x00 used by the other commands.
            val data = (if (isActive) "1" else "0").toByteArray()
            val pack = LocalPack(LocalCmd.APP_TO_SYSTEM_SAVE_ACTIVATION, data)
            localSocketClient.sendData(pack.bytes)
        }
    }

    override fun onReceiveDataFromFPV(msgId: Short, bean: Any) {
        CoroutineScope(Dispatchers.IO).launch {
            when (bean) {
                is FpvPacketBean -> {
                    // Beans that are not FpvPacketBean, and beans whose toBytes() returns null,
                    // are dropped without sending anything.
                    bean.toBytes()?.let { bytes ->
                        val pack = LocalPack(LocalCmd.FPV_TO_SYSTEM, bytes)
                        localSocketClient.sendData(pack.bytes)
                    }
                }

                else -> {

                }
            }
        }
    }

    fun release() {
        // The listener is removed before the client is released, so no new FPV data is forwarded
        // to a released client.
        KeyCommandSender.getInstance().removeListener(this)
        localSocketClient.release()
    }

    fun start() {
        localSocketClient.start()
        // The controller subscribes only after the socket client has been started.
        KeyCommandSender.getInstance().addListener(this)
    }
}
