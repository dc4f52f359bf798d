/*
 * Loads remote file detail info for a range of gallery items, one item at a time, on a background
 * coroutine. request walks info.list from start to end and sends a CMDGetRemoteInfo request for
 * each eligible item. It then waits on a rendezvous channel for one result code per item, which
 * callbacks and cancel deliver through sendResult. Incoming packets must be passed to onReceive so
 * that CamRevRemoteDetailInfo replies reach the command. The listener gets onItemLoaded on the
 * main thread for each successful item, and onLoadFinished once the walk ends.
 */
package com.drasano.gallery.remote.request

import com.zenlenix.log.LogUtil
import com.torrelin.protocol.data.recv.camera.gallery.CamRevRemoteDetailInfo
import com.drasano.gallery.bean.DownloadRemoteInfo
import com.drasano.gallery.remote.listener.OnInfoLoadListener
import com.drasano.gallery.remote.request.base.IGalleryRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import unnamed.BasePacket2
import unnamed.ResultListener

class TaskLoadRemoteInfo : IGalleryRequest<DownloadRemoteInfo, BasePacket2, OnInfoLoadListener> {

    override fun getCmdTimeout(): Long {
        return super.getCmdTimeout()
    }

    override fun getRetryTime(): Long {
        return super.getRetryTime()
    }

    override fun isRunning(): Boolean {
        // True from the launch in request until the load coroutine clears job in its cleanup, or
        // until sendResult clears it on finding no open channel.
        return job != null
    }

    private val cmdRemoteInfo = CMDGetRemoteInfo()
    var job: Job? = null

    override fun cancel(simpleResultListener: ResultListener<Void?>?) {
        // Runs in its own scope, not under job, so it still runs while the load coroutine is
        // suspended. The EXIT code suspends in sendResult until the loop receives it and breaks.
        CoroutineScope(Dispatchers.Default).launch {
            try {
                LogUtil.infoWithTag(TAG, "取消获取文件长度信息")
                cmdRemoteInfo.cancel()
                sendResult(TASK_EXIT)
            } catch (e: Throwable) {
            }
        }
    }


    var resultListener: OnInfoLoadListener? = null
    /**
     * Counts failed attempts on the current item; it is shared by the callback coroutines and the
     * loop. CONTINUE resets it to 0, and RETRY resets it only once it passes 3.
     */
    private var retryTime = 0

    companion object {
        private const val TAG = "TaskLoadRemoteInfo"
        private const val TASK_EXIT = 0
        private const val TASK_CONTINUE = 1
        private const val TASK_RETRY = -1
    }

    override fun onReceive(response: BasePacket2) {
        when (response) {
            is CamRevRemoteDetailInfo -> cmdRemoteInfo.onReceive(response)
        }
    }

    private var lock: Channel<Int>? = null // 是否接收到响应
    /**
     * True whenever no load channel is open; sendResult then treats any result as undeliverable.
     */
    private var isClosedLock = true;


    override fun onTimeout() {
        super.onTimeout()
    }


    override fun request(
        info: DownloadRemoteInfo?, resultListener: OnInfoLoadListener
    ) {

        if (null == info) {
            return
        }
        // Cancels a previous load. That coroutine's cleanup checks identity before clearing lock
        // and job, so it cannot wipe out this new load's state.
        job?.cancel()
        this.resultListener = resultListener
        job = CoroutineScope(Dispatchers.Default).launch {
            // A rendezvous channel, so every send suspends until the loop below receives it.
            val channel = Channel<Int>()
            try {
                // Each load makes its own channel.
                lock = channel


                isClosedLock = false

                var index = info.start

                while (true) {

                    // end is inclusive and is also capped by the list size. For example, start 2,
                    // end 4 and size 3 process only index 2, because index 3 fails the size check.
                    if (index > info.end || info.list.size <= index) {
                        break
                    }
                    LogUtil.infoWithTag(TAG, "开始获取文件长度信息 index:$index end:${info.end} size:${info.list.size}")
                    var item = info.list[index]

                    // Date heads and non-ball items still post CONTINUE, so the loop gets exactly
                    // one code for this index before moving on.
                    if (!item.isDateHead && item.isBall()) {
                        val path = item.remotePath;
                        // Without a remote path the item is skipped as failed
                        if (null != path) {
                            if (null == item.remoteInfo) {
                                var p = path;
                                // Only the upper-case suffix is matched, and replace changes every
                                // occurrence. For example, "a/IMG1.JPG" becomes "a/IMG1.tar".
                                if (p.endsWith(".JPG")) {
                                    p = p.replace(".JPG", ".tar")
                                }
                                cmdRemoteInfo.request(listOf(p)) { t1, t2 ->
                                    launch {
                                        if (!t1.isSuccess()) {
                                            retryTime++
                                            sendResult(TASK_RETRY)
                                        } else {
                                            val result = t2?.fileInfos;
                                            if (null == result || result.isEmpty()) {
                                                retryTime++
                                                sendResult(TASK_RETRY)
                                            } else {
                                                // Only one path was requested, so only the first
                                                // returned info is kept.
                                                item.remoteInfo = result[0]
                                                sendResult(TASK_CONTINUE)
                                            }
                                        }
                                    }
                                }
                            } else {
                                // Items that already have remoteInfo skip the request but still
                                // reach onItemLoaded again via CONTINUE.
                                launch {
                                    sendResult(TASK_CONTINUE)
                                }
                            }
                        } else {
                            launch {
                                sendResult(TASK_RETRY)
                            }
                        }
                    } else {
                        launch {
                            sendResult(TASK_CONTINUE)
                        }
                    }
                    LogUtil.infoWithTag(TAG, "检测中")
                    // A closed channel gives a failed result instead of throwing. If sendResult
                    // has already set lock to null, result is null, r is null, and the else branch
                    // ends the loop.
                    val result = lock?.receiveCatching()
                    if (result?.isFailure == true) {
                        LogUtil.infoWithTag(
                            TAG, "发生异常: ${result?.exceptionOrNull()?.message}"
                        )
                        break
                    }
                    val r = result?.getOrNull();
                    LogUtil.infoWithTag(
                        TAG, "检测到结果 result: ${r}"
                    )
                    when (r) {
                        TASK_CONTINUE -> {
                            LogUtil.infoWithTag(
                                TAG, "继续获取文件长度信息 index:$index retryTime:$retryTime"
                            )
                            if (item.isBall()) {
                                LogUtil.infoWithTag(
                                    TAG, "获取文件长度信息完成 item:${item.remoteInfo}"
                                )
                                // index is a captured var that is incremented before the
                                // main-thread coroutine runs, so the current value is copied
                                // first.
                                val tempIndex = index
                                launch(Dispatchers.Main) {
                                    resultListener?.onItemLoaded(tempIndex, item)
                                }
                            }
                            index++
                            retryTime = 0
                        }

                        TASK_EXIT -> {
                            LogUtil.infoWithTag(
                                TAG, "结束获取文件长度信息"
                            )
                            break
                        }

                        TASK_RETRY -> {
                            LogUtil.infoWithTag(
                                TAG, "重新获取文件长度信息"
                            )
                            if (retryTime > 3) {
                                retryTime = 0
                            }
                            // RETRY also advances index, so a failed item keeps a null remoteInfo
                            // and the walk moves on.
                            index++
                        }
                        // 异常
                        else -> {
                            LogUtil.infoWithTag(
                                TAG, "获取文件长度信息异常"
                            )
                            break
                        }
                    }
                }
            } catch (e: Throwable) {
            }
            LogUtil.infoWithTag(
                TAG, "获取文件长度信息完成"
            )
            // Called on the Default dispatcher thread, unlike onItemLoaded, which is posted to
            // Main.
            resultListener?.onLoadFinished()
            launch(Dispatchers.Main) {
                this@TaskLoadRemoteInfo.resultListener = null
            }

            /////////////////////// 资源清理
            if (lock === channel) {
                // Runs only if no newer request has replaced lock with its own channel.
                isClosedLock = true;
                lock?.cancel()
                lock = null
            }
            // Clears job only if it still refers to this coroutine and not to a newer load.
            if (job === coroutineContext[Job]) job = null
            LogUtil.infoWithTag(
                TAG, "获取文件长度信息结束"
            )
        }
    }

    suspend fun sendResult(result: Int) {
        try {
            val channel = lock
            // With no open channel, nothing could receive the code. sendResult then closes
            // whatever state remains and cancels job, so calling cancel while idle simply clears
            // job.
            if (isClosedLock || null == channel || channel.isClosedForSend) {
                isClosedLock = true
                lock?.cancel()
                lock = null
                job?.cancel()
                job = null
                return
            }
            channel.send(result)
        } catch (t: Throwable) {
        }
    }


}
