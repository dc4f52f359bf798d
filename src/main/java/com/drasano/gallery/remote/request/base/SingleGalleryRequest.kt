/*
 * Resends one gallery command on a timer until a matching reply arrives or a deadline passes.
 * request() starts a coroutine on the IO dispatcher that calls sendCmd every getRetryTime() ms
 * until getCmdTimeout() ms have elapsed, then reports TIMEOUT on the Main dispatcher. onReceive()
 * stops that coroutine when a response's requestId equals requestID, and reports SUCCESS or
 * FAILED. job and resultListener are the shared state: a non-null job marks a request in flight,
 * and each ending path clears both. fetchData() wraps the fixed three-send variant as a suspending
 * call.
 */
package com.drasano.gallery.remote.request.base

import com.zenlenix.log.LogUtil
import com.drasano.gallery.enums.ResultType
import com.drasano.gallery.remote.listener.OnRequestResultListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import unnamed.CamRevBaseMessage
import unnamed.ResultListener
import kotlin.coroutines.resume

abstract class SingleGalleryRequest<Request, Result : CamRevBaseMessage> :
    IGalleryRequest<Request, Result?, OnRequestResultListener<Result>> {
    /**
     * Non-null while a request is in flight; isRunning() and the guard in request() both read it.
     */
    var job: Job? = null
    var resultListener: OnRequestResultListener<Result>? = null
    val tag = "图库"
    val className = this::class.java.simpleName
    /**
     * Compared in onReceive() with each response's requestId; with the default -1, only a reply
     * carrying -1 is accepted.
     */
    var requestID: Short = -1

    override fun isRunning(): Boolean = job != null

    override fun cancel(simpleResultListener: ResultListener<Void?>?) {
        // runCatching logs any exception thrown while cancelling instead of passing it to the
        // caller.
        runCatching {
            LogUtil.errorWithTag(tag, "$className 请求任务取消")
            job?.cancel()
            job = null
            resultListener = null
        }.onFailure {
            LogUtil.errorWithTag(tag, "$className 请求任务取消异常 e:${it.message}")
        }
    }

    override fun request(request: Request?, resultListener: OnRequestResultListener<Result>) {
        // A second call while a job exists is ignored, so its listener is never stored or
        // notified.
        if (job != null) {
            return
        }
        this.resultListener = resultListener
        val beginTime = System.currentTimeMillis()
        // The job is started lazily so that it is assigned before the body can run, even when a
        // zero timeout sends the body straight into the timeout branch.
        job = CoroutineScope(Dispatchers.IO).launch(start = CoroutineStart.LAZY) {
            while (isActive) {
                LogUtil.errorWithTag(
                    tag,
                    "发送: $className 消息:$request,timeout=${getCmdTimeout()},retryTime=${getRetryTime()},diff=${System.currentTimeMillis() - beginTime}"
                )
                // With a 3000 ms timeout and a 1000 ms retry, the command goes out at about 0,
                // 1000 and 2000 ms, and the fourth pass, at about 3000 ms, takes this branch.
                if (System.currentTimeMillis() - beginTime >= getCmdTimeout()) {
                    // Launched as a child of this job, so a cancel() that arrives before this
                    // block runs also stops the timeout report.
                    launch(Dispatchers.Main) {
                        LogUtil.errorWithTag(tag, "$className 消息超时！！")
                        // Cleared here on Main, before onTimeout() is called, so isRunning() is
                        // already false when onTimeout() is called.
                        this@SingleGalleryRequest.job = null
                        onTimeout()
                        this@SingleGalleryRequest.resultListener?.onResult(
                            ResultType.TIMEOUT, null
                        )
                        this@SingleGalleryRequest.resultListener = null
                    }
                    // Ends the loop so nothing more is sent; the parent job completes once the
                    // Main child finishes.
                    break
                }
                sendCmd(request)
                delay(getRetryTime())
            }
        }
        job?.start()
    }

    abstract fun sendCmd(request: Request?)

    // Sends the command up to three times, then reports a timeout unless the job was cancelled by a reply.
    private fun requestData(request: Request, resultListener: OnRequestResultListener<Result>) {
        this.resultListener = resultListener
        job = CoroutineScope(Dispatchers.IO).launch {
            repeat(3) {
                if (isActive) {
                    sendCmd(request)
                    delay(getRetryTime())
                }
            }
            withContext(Dispatchers.Main) {
                job = null
                this@SingleGalleryRequest.resultListener = null
                // Notifies through the parameter rather than the field, so clearing the field on
                // the line above does not stop this callback.
                resultListener.onResult(ResultType.TIMEOUT, null)
            }
        }
    }

    override fun onReceive(response: Result?) {
        if (response != null && (requestID == response.requestId)) {
            job?.cancel()
            job = null
            // The field is cleared before the listener is called, so a duplicate reply with the
            // same requestId finds null and is dropped.
            resultListener?.let {
                resultListener = null
                if (response.isSuccess()) {
                    LogUtil.errorWithTag(tag, "$className 消息成功 :$response")
                    it.onResult(
                        ResultType.SUCCESS,
                        response
                    )
                } else {
                    LogUtil.errorWithTag(tag, "$className 消息失败!!$response")
                    // A failed response is passed on as null, not as the message itself.
                    it.onResult(ResultType.FAILED, null)
                }
            }
        }
    }

    /**
     * Resumes with a success holding the reply on SUCCESS, or with a failure wrapping a bare
     * Throwable on FAILED or TIMEOUT.
     */
    suspend fun fetchData(request: Request): kotlin.Result<Result?> =
        suspendCancellableCoroutine { continuation ->
            requestData(request, object : OnRequestResultListener<Result> {
                override fun onResult(resultType: ResultType, result: Result?) {
                    if (resultType == ResultType.SUCCESS) {
                        continuation.resume(kotlin.Result.success(result))
                    } else {
                        continuation.resume(kotlin.Result.failure(Throwable()))
                    }
                }
            })
            // Cancelling the caller's coroutine cancels the send job and drops the listener, so a
            // later reply does not resume it.
            continuation.invokeOnCancellation { this@SingleGalleryRequest.cancel(null) }
        }
}
