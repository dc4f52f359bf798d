/*
 * Sends a WiFi heartbeat command through KeyCommandSender every 2 seconds on an IO coroutine, but
 * only while TcpClient reports a connection. start launches the loop once; cancel clears the
 * running flag, cancels the coroutine and drops the job, so start can run the loop again.
 */
package com.drasano.gallery.remote.request

import com.zenlenix.log.LogUtil
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.CameraCommands2
import unnamed.KeyCommandSender
import unnamed.TcpClient

class CMDWiFiHeartbeat {

    private val isRunning = AtomicBoolean(false);
    private var job: Job? = null

    fun cancel() {
        isRunning.set(false);
        job?.cancel();
        job=null;
    }

    fun start() {
        // A non-null job means a loop already exists, so repeated start calls don't launch a
        // second sender.
        if (job != null) {
            return
        }
        job = CoroutineScope(Dispatchers.IO).launch {
            isRunning.set(true)
            while (isRunning.get()) {
                if(TcpClient.getInstanceLazy().isConnected()) {
                    KeyCommandSender.getInstance()
                        .setValue(CameraCommands2.getWifiHeartbeatCommand(), null);
                    LogUtil.error("图库 发送wifi直连心跳")
                }
                // The loop still wakes every 2 seconds while disconnected and sends as soon as the
                // connection returns.
                delay(2000)
            }
        }
    }
}
