/*
 * Bridges the app and system properties. After start() registers this object with
 * KeyCommandSender, each connection state change is posted to the main dispatcher and written to
 * sys.transmit.break, and release() unregisters it. The other methods read or write system
 * properties directly for activation, screen-on and recording state. Every property access is
 * wrapped, so an exception is logged or turned into a default instead of thrown.
 */
package com.drasano.sc

import android.os.SystemProperties
import com.zenlenix.log.LogUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.ConnectState
import unnamed.ConnectStateListener
import unnamed.KeyCommandSender

/**
 * <p>连接状态变化时通知framework
 */
class FrameworkCommController : ConnectStateListener {

    companion object{
        /**
         * Both accessors return the same lazily created singleton, built under synchronization.
         */
        @JvmStatic fun getInstance(): FrameworkCommController = instance
        @get:JvmName("getInstanceValue")
        @JvmStatic
        val instance: FrameworkCommController by lazy (LazyThreadSafetyMode.SYNCHRONIZED){ FrameworkCommController()}
    }

    fun start() {
        KeyCommandSender.getInstance().addListener(this)
    }

    fun release() {
        KeyCommandSender.getInstance().removeListener(this)
    }

    override fun onConnectStateChanged(state: ConnectState) {
        // A fresh scope is created for each callback, so the write is tied to no lifecycle and
        // release() does not cancel launches already posted.
        CoroutineScope(Dispatchers.Main).launch {
            // Only FLIGHT_CONNECT maps to true and writes "0"; every other state writes "1".
            notifyFlightConnectState(state == ConnectState.FLIGHT_CONNECT)
        }

    }

    /**
     * 通知framework飞机连接状态：已连接设置"0"，否则设置"1"
     */
    private fun notifyFlightConnectState(flag: Boolean) {
        try {
            LogUtil.debug("通知framework 飞机连接状态: $flag")
            SystemProperties.set("sys.transmit.break", if (flag) "0" else "1")
        } catch (e: Exception) {
            LogUtil.debug("通知framework失败 $e")
        }
    }

    /**
     * 获取远控器是否激活
     */
    fun isRcActive():Boolean {
        // Stays false if the read throws, so a failed read reports inactive.
        var active = false
        try {
            active = SystemProperties.get("persist.potensic.activation", "0") == "1"
            LogUtil.debug("通知framework 获取遥控器激活状态: $active")
        } catch (e: Exception) {
            LogUtil.debug("通知framework失败 $e")
        }
        return active
    }

    /**
     * 设置远控器是否激活
     */
    fun setRcActiveState(isActive:Boolean) {
        try {
            LogUtil.debug("通知framework 设置遥控器激活状态: $isActive")
            SystemProperties.set("persist.potensic.activation", if (isActive) "1" else "0")
        } catch (e: Exception) {
            LogUtil.debug("通知framework失败 $e")
        }
    }

    /**
     * 设置屏幕常亮
     */
    fun setScreenAlwaysOn(isOn: Boolean) {
        try {
            LogUtil.debug("通知framework 设置屏幕常亮: $isOn")
            SystemProperties.set("set.screen.on", if (isOn) "1" else "0")
        } catch (e: Exception) {
            LogUtil.debug("通知framework失败 $e")
        }
    }

    fun isScreenRecording(): Boolean {
        return try {
            // Any value other than "1", including the default "0" when the property is unset,
            // means not recording.
            SystemProperties.get("sys.record.state", "0")== "1"
        } catch (ex: Exception) {
            false
        }
    }
}
