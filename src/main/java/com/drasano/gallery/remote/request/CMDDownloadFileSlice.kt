/*
 * Downloads one slice of a remote file. request() stamps a fresh ID on the CameraDownloadFile,
 * sends it, and starts a 5-second timeout. onReceive appends each matching response's bytes until
 * a SLICE_END or TOTAL_END stage arrives. The receive path and the timeout coroutine both obtain
 * the listener through takeListener, so a request yields at most one result: SUCCESS with the
 * assembled DownloadResult, FAILED, or TIMEOUT.
 */
package com.drasano.gallery.remote.request

import com.zenlenix.log.LogUtil
import com.torrelin.protocol.data.send.entity.CameraDownloadFile
import com.drasano.gallery.bean.DownloadResult
import com.drasano.gallery.enums.ResultType
import com.drasano.gallery.remote.listener.OnRequestResultListener
import com.drasano.gallery.remote.request.base.IGalleryRequest
import unnamed.ByteUtils
import unnamed.CamRevDownloadFile
import unnamed.CamRevStage
import unnamed.CameraCommands2
import unnamed.KeyCommandSender
import unnamed.RequestIdGenerator
import unnamed.ResultListener

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 下载文件 获取参数
 */
internal class CMDDownloadFileSlice : IGalleryRequest<CameraDownloadFile, CamRevDownloadFile?, OnRequestResultListener<DownloadResult>>{

    private var request: CameraDownloadFile? = null
    private var resultListener: OnRequestResultListener<DownloadResult>? = null
    /**
     * Reused across requests; request() resets only data, so state keeps the last stage until the
     * next success overwrites it.
     */
    private var downloadResult: DownloadResult = DownloadResult()
    private var timeoutJob:Job? = null
    private var requestID: Short? = null
    companion object {
        private const val TAG = "CMDDownloadFileSlice"
        /**
         * Milliseconds after sending before TIMEOUT is reported, unless a final response or
         * failure took the listener first.
         */
        private const val SLICE_TIMEOUT = 5*1000L
    }
    override fun onReceive(response: CamRevDownloadFile?) {
        // Responses carrying a different requestID are ignored without failing, so replies to an
        // earlier request leave the buffer alone.
        if (response?.requestID?.toInt()==requestID?.toInt() && response != null){
            if (response.isSuccess && null != response.stage ){
                try {
                    //拼接片段
                    val sliceData = ByteArray(response.dataLen)
                    // A null rawData, or a readOffset plus dataLen past its end, throws here and
                    // is reported as FAILED by the catch below.
                    System.arraycopy(response.rawData!!, response.readOffset, sliceData, 0, response.dataLen)
                    downloadResult.data = ByteUtils.concat(downloadResult.data,sliceData)

                    if (response.stage ==CamRevStage.SLICE_END ||response.stage ==CamRevStage.TOTAL_END ){
                        // For example, len 2048 from two 1024-byte slices succeeds, while 1024 +
                        // 1000 = 2024 bytes reports FAILED.
                        if (null == request || downloadResult.data!!.size.toLong() != request!!.len ) {
                            onFailed()
                        } else {
                            takeListener()?.let {
                                LogUtil.errorWithTag(TAG, "消息成功:$response")
                                downloadResult.state = response.stage;
                                it.onResult(ResultType.SUCCESS,downloadResult);
                            }
                            // The timer is cancelled right after this, so isRunning turns false
                            // and no TIMEOUT follows.
                            resultListener = null
                            //不在需要开启定时器 立即停止当前timer
                            this.cancel(null)
                        }
                    }
                }catch (e:Throwable){
                    LogUtil.errorWithTag(TAG,"下载文件写入失败:${e}")
                    onFailed()
                }
            }else{
                // Also reached when isSuccess is true but stage is null.
                onFailed()
            }
        }
    }

    override fun request(
        request: CameraDownloadFile?,
        resultListener: OnRequestResultListener<DownloadResult>
    ) {
        this.resultListener = resultListener;
        this.request = request;
        // Drops bytes from any earlier slice so concatenation starts empty for this request.
        this.downloadResult.data = byteArrayOf();

        // 1. 创建request
        requestID = RequestIdGenerator.nextId();
        request?.requestID = requestID!!;

        KeyCommandSender.getInstance().setValue(CameraCommands2.INSTANCE.batteryCommand, request)
        LogUtil.errorWithCaller("CMDDownloadFileSlice 发送下载分片：$request ,data:${KeyCommandSender.getInstance().buildKeyFrameHex(CameraCommands2.INSTANCE.batteryCommand,request)}")
        //4. 创建定时器
        timeoutJob?.cancel()
        // Runs on Dispatchers.Default and can race onReceive; takeListener decides which of them
        // reports.
        timeoutJob = CoroutineScope(Dispatchers.Default).launch {
            //已启动协程
            delay(SLICE_TIMEOUT)
            this@CMDDownloadFileSlice.takeListener()?.onResult(ResultType.TIMEOUT,null)
            this@CMDDownloadFileSlice.resultListener = null;
            //不在需要开启定时器 协程执行完直接关闭
        }
    }

    /**
     * 取消下载
     */
    override fun cancel(simpleResultListener: ResultListener<Void?>?) {
        //取消定时器
        timeoutJob?.cancel();
    }

    /**
     * True from request() until success or cancel stops the timer, or the delay finishes; onFailed
     * leaves the timer running, so after FAILED this stays true until the 5 seconds elapse.
     */
    override fun isRunning(): Boolean {
        //定时器还再运行则当前任务还未结束
        return timeoutJob?.isActive ?: false
    }

    /**
     * 处理返回错误 直接返回失败 不再重新发送
     */
    private fun onFailed(){
        // Reports FAILED only if no result was delivered yet; later failures for the same request
        // are silent.
        takeListener()?.let {
            LogUtil.errorWithTag(TAG," 消息失败!!")
            it.onResult(ResultType.FAILED,null);
        }
    }

    /**
     * Synchronized read-and-clear, so when the receive thread and the timeout coroutine race, only
     * the first caller gets the listener and the other gets null.
     */
    @Synchronized
    private fun takeListener(): OnRequestResultListener<DownloadResult>? {
        val listener = resultListener
        resultListener = null
        return listener
    }
}
