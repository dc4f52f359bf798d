/*
 * Relays RTMP traffic between a local RtmpServer and a camera reached through KeyCommandSender.
 * Client bytes are wrapped by RtmpPacketBuilder with the session id of the latest camera command,
 * and camera stream payloads are pushed back to the server. job, the two handshake buffers, the
 * heartbeat job camStream and a main-looper timeout handler are shared by the callback, the
 * command handler and sendClose. startListening begins each session and resets the handshake
 * state.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.zenlenix.log.LogUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class RtmpProxy(
    private val scope: CoroutineScope,
    private val listener: PlayListener,
) {
    /**
     * Latest command parsed from the camera; its sessionId() tags outgoing packets, and while it
     * is null, data, heartbeats and close packets are dropped.
     */
    private var job: CamRtmpCommand? = null
    private var camStream: Job? = null
    private val server = RtmpServer()
    /**
     * While null, the next client chunk is treated as the opening handshake bytes.
     */
    private var handshakeC0: ByteArray? = null
    private var handshakeC1: ByteArray? = null
    /**
     * Posts TIMEOUT ten seconds after arming; connecting and each camera heartbeat re-arm it, and
     * sendClose clears it.
     */
    private val timeoutHandler = TimeoutHandler(Looper.getMainLooper())


    interface PlayListener{

        fun callStartPlay(url: String)

        fun callTimeOut()

        fun callStopPlay()
    }



    private inner class ConnectionCallback(val url:String) : RtmpServer.Listener {

        /**
         * Playback starts off the server's thread, with a URL built from the one given to
         * startListening.
         */
        override fun prepare(){
            LogUtil.errorWithTag( "图库 RtmpProxy", "预备")
            scope.launch(Dispatchers.IO) {
                listener.callStartPlay(RtmpPacketBuilder.buildPlayUrl(url))
            }
        }

        override fun onStarted(){
            LogUtil.errorWithTag( "图库 RtmpProxy", "已连接")

            if (server.listening.get()) {
                // Removing first keeps at most one pending TIMEOUT, so the ten seconds count from
                // this moment.
                timeoutHandler.removeMessages(TIMEOUT)
                timeoutHandler.sendEmptyMessageDelayed(TIMEOUT, 10_000)
            }
            // Heartbeats go out every two seconds until listening clears or sendClose cancels this
            // job.
            camStream = scope.launch(Dispatchers.Default) {
                while (server.listening.get()) {
                    delay(2_000)
                    sendHeartbeat()
                }
            }
        }

        override fun onDisconnected(){
            LogUtil.errorWithTag( "图库 RtmpProxy", "关闭连接")
            sendClose()

            scope.launch(Dispatchers.IO) {
                // Clearing the timer afterwards stops a late TIMEOUT from reporting a timeout for
                // a session already closed.
                timeoutHandler.removeCallbacksAndMessages(null)
                listener.callStopPlay()
            }
        }

        override fun onData(data: ByteArray){
            if (handshakeC0 == null) {
                handshakeC0 = data
                LogUtil.errorWithTag( "图库 RtmpServer", "发送rtmp请求数据给相机：${handshakeC0!!.size} , 数据：${handshakeC0!!.toHex()}")
                // The first chunk is sent via buildStart with port 8080 rather than buildData, and
                // needs no session id.
                sendData(RtmpPacketBuilder.buildStart(data,8080))

                LogUtil.errorWithTag( "图库 RtmpProxy", "通知相机开始")
                return
            }

            if (handshakeC1 == null) {
                // 1536 bytes is the RTMP handshake C1 size, so exactly one chunk of that length
                // completes C1.
                if (data.size == 1536) {
                    handshakeC1 = data
                    job?.let {
                        LogUtil.errorWithTag( "图库 RtmpServer", "发送rtmp请求数据给相机：${handshakeC1!!.size} , 数据：${handshakeC1!!.toHex()}")
                        sendData(RtmpPacketBuilder.buildData(handshakeC1!!, it.sessionId()))
                    }
                } else if (data.size < 1536) {
                    // C1 has not fully arrived yet; forward what was received as it is
                    job?.let {
                        LogUtil.errorWithTag( "图库 RtmpServer", "发送rtmp请求数据给相机：${data.size} , 数据：${data.toHex()}")
                        sendData(RtmpPacketBuilder.buildData(data, it.sessionId()))
                    }
                } else {
                    // Split the first 1536 bytes off and forward the remainder as a separate chunk
                    handshakeC1 = ByteArray(1536).also {
                        System.arraycopy(data, 0, it, 0, it.size)
                    }
                    job?.let {
                        LogUtil.errorWithTag( "图库 RtmpServer", "发送rtmp请求数据给相机：${handshakeC1!!.size} , 数据：${handshakeC1!!.toHex()}")
                        sendData(RtmpPacketBuilder.buildData(handshakeC1!!, it.sessionId()))
                    }

                    // For example, a 1600-byte chunk yields a 1536-byte C1 packet followed by a
                    // 64-byte remainder, sent in that order.
                    val chunk = data.size - handshakeC1!!.size
                    val dataArray = ByteArray(chunk).also {
                        System.arraycopy(data, handshakeC1!!.size, it, 0, it.size)
                    }
                    job?.let {
                        LogUtil.errorWithTag( "图库 RtmpServer", "发送rtmp请求数据给相机：${chunk} , 数据：${dataArray.toHex()}")
                        sendData(RtmpPacketBuilder.buildData(dataArray, it.sessionId()))
                    }
                }
            } else {
                job?.let {
                    LogUtil.errorWithTag( "图库 RtmpServer", "发送rtmp请求数据给相机：${data.size} , 数据：${data.toHex()}")
                    sendData(RtmpPacketBuilder.buildData(data, it.sessionId()))
                }
            }
        }
    }

    /**
     * Stops the heartbeat and server, sends a close packet if a session is known, then clears job
     * so later sends do nothing.
     */
    fun sendClose(){
        LogUtil.errorWithTag( "图库 RtmpProxy", "发送 关闭给相机")
        camStream?.cancel()
        server.stop()
        job?.let {
            val list = RtmpPacketBuilder.buildClose(it.sessionId())
            sendData(list)
        }
        job = null
        timeoutHandler.removeCallbacksAndMessages(null)
    }

    fun sendHeartbeat(){
        job?.let {
            LogUtil.errorWithTag( "图库 RtmpProxy", "发送 心跳数据")
            sendData(RtmpPacketBuilder.buildHeartbeat(it.sessionId()))
        }
    }

    /**
     * Stream payloads reach the server only while it listens; other messages are parsed as
     * commands.
     */
    fun handleCamMessage(camUsbRtmp: CamUsbRtmp){
        if (camUsbRtmp.isStream()) {
            if (server.listening.get()) {
                camUsbRtmp.streamData()?.let { server.send(it) }
            }
        } else {
            val job = CamRtmpCommand.parse(camUsbRtmp)
            if(job!=null){
                // Every parsed command replaces job, state 1 included, so the session id always
                // follows the camera's latest command.
                this.job =job
                LogUtil.errorWithTag( "图库 RtmpProxy", "收到相机指令:${job.type()}")
                if (job.state() != 1) {
                    when (job.type()) {
                        CamCommandType.CLOSE -> {
                            LogUtil.errorWithTag( "图库 RtmpProxy", "相机关闭通知")
                        }

                        CamCommandType.OPEN -> {
                            LogUtil.errorWithTag( "图库 RtmpProxy", "相机开启通知")
                        }

                        CamCommandType.HEARTBEAT -> {
                            LogUtil.errorWithTag( "图库 RtmpProxy", "Rtmp心跳通知")
                            // A camera heartbeat pushes the timeout ten seconds further out.
                            if (server.listening.get()) {
                                timeoutHandler.removeMessages(TIMEOUT)
                                timeoutHandler.sendEmptyMessageDelayed(TIMEOUT, 10_000)
                            }
                        }

                        else -> {}
                    }
                }
            }
        }
    }

    companion object {
        private const val TIMEOUT = 1
    }

    private inner class TimeoutHandler(looper: Looper) : Handler(looper) {
        override fun handleMessage(msg: Message){
            if (msg.what == TIMEOUT) {
                // sendClose runs on a separate coroutine, so callTimeOut may be delivered before
                // the close finishes.
                CoroutineScope(Dispatchers.Default).launch {
                    sendClose()
                }
                listener.callTimeOut()
            }
        }
    }

    fun startListening(url:String){
        // Clearing both buffers makes the next client start again from the opening handshake
        // chunk.
        handshakeC0 = null
        handshakeC1 = null
        scope.launch(Dispatchers.Default) {
            LogUtil.errorWithTag( "图库 RtmpProxy", "开始监听...")
            server.startListen(ConnectionCallback(url))
        }
    }

    private fun sendData(list: ArrayList<ByteArray>?){
        list?.forEach {
            // Each packet goes out as its own setValue under the RTMP key; a null list sends
            // nothing.
            KeyCommandSender.getInstance().setValue(CameraCommands2.rtmpKey(),it)
            LogUtil.errorWithTag( "图库 RtmpProxy", "发送数据给相机:${KeyCommandSender.getInstance().buildKeyFrameHex(CameraCommands2.rtmpKey(),it)}")
        }
    }
}
