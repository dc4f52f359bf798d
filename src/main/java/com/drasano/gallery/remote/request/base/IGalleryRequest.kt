/*
 * Contract for gallery commands and tasks: callers start work with request, camera replies arrive
 * through onReceive, and defaults give 3000 ms retry, 10000 ms timeout, no-op onTimeout.
 */
package com.drasano.gallery.remote.request.base

/**
 *@param Request：对应的请求体
 * @param Response：对应的响应体
 * @param ResultListener：返回时的回调
 */
interface IGalleryRequest<in Request,Response,in ResultListener>{
    fun getRetryTime() :Long{
        return 3000L
    }
    fun getCmdTimeout(): Long {
        return 10 * 1000L
    }
    fun isRunning():Boolean
    fun cancel(simpleResultListener: unnamed.ResultListener<Void?>? = null)
    fun request(request:Request? = null,resultListener: ResultListener)



    fun onReceive(response:Response)

    fun onTimeout() {

    }


}
