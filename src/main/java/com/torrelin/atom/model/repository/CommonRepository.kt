/*
 * Wraps CommonApi calls for device binding, care exchange, tips and fault reporting in one
 * stateless object. Most methods hand a block to CallAwaiter.fetchAsLiveData with Dispatchers.IO.
 * That block calls CommonApi, compares response.code against RequestConfig constants, logs through
 * LogUtil under TAG, and turns the outcome into a kotlin Result. In the failure branch, one
 * specific code also makes the block ask LoginUtil to show a login-conflict prompt, using the
 * context from ActivityProvider. reportActivateFault instead launches a coroutine in a fresh IO
 * scope and only logs, so no call here depends on another having run first.
 */
package com.torrelin.atom.model.repository

import androidx.lifecycle.LiveData
import com.zenlenix.log.LogUtil
import com.torrelin.atom.model.ActivateFaultRequest
import com.torrelin.atom.model.CareBindRequest
import com.torrelin.atom.model.CareExchangeRequest
import com.torrelin.atom.model.DeviceBindRequest
import com.torrelin.atom.model.FlyTipsRequest
import com.torrelin.atom.utils.LoginUtil
import com.torrelin.network.model.CommResponse
import com.torrelin.network.model.CommonRequestData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import unnamed.ActivityProvider
import unnamed.CallAwaiter
import unnamed.CommonApi
import unnamed.RequestConfig
import unnamed.ResultCode

// ==================== 通用仓库 ====================
/**
 * 共用Api
 *
 */
object CommonRepository {
    /**
     * Tag for every LogUtil.errorWithTag call in this object; successes are logged through the
     * same error-level call as failures.
     */
    private const val TAG = "CommonRepository"

    /**
     * 用户绑定无人机 使用 CallAwaiter
     */
    fun userBindFlight(data: DeviceBindRequest): LiveData<Result<String?>> {
        // The block runs with Dispatchers.IO passed as dispatcher, and the Result<String?> it
        // returns matches the type of the returned LiveData.
        return CallAwaiter.fetchAsLiveData(dispatcher = Dispatchers.IO) {
            val response = CommonApi.userBindFlight(data)
            if (response.code == RequestConfig.errorCode) {
                LogUtil.errorWithTag(TAG, "userBindFlight success")
                // Success carries an empty string rather than any response data, so observers only
                // learn that the request went through.
                Result.success("")
            } else {
                LogUtil.errorWithTag(
                    TAG,
                    "userBindFlight fail code is ${response.code} msg is ${response.message}, subMsg is ${response.subMessage}"
                )
                if (response.code == RequestConfig.successCode) {
                    // The context comes from ActivityProvider rather than from the caller, and the
                    // prompt is requested before the failure Result is returned.
                    LoginUtil.showLoginConflict(ActivityProvider.getContext())
                }
                // The exception message is only the numeric code, e.g. a response code of 401
                // gives RuntimeException("401"); message, subMessage and the rest of the response
                // are kept only in the log.
                Result.failure(RuntimeException(response.code.toString()))
            }
        }
    }

    /**
     * 用户解绑无人机 使用 CallAwaiter
     */
    fun userUnbindFlight(data: CommonRequestData): LiveData<Result<String?>> {
        // Same shape as userBindFlight: empty-string success, a failure whose message is the code,
        // and a login prompt on the same code; only the request type and endpoint differ.
        return CallAwaiter.fetchAsLiveData(dispatcher = Dispatchers.IO) {
            val response = CommonApi.userUnbindFlight(data)
            if (response.code == RequestConfig.errorCode) {
                LogUtil.errorWithTag(TAG, "userUnbindFlight success")
                Result.success("")
            } else {
                LogUtil.errorWithTag(
                    TAG,
                    "userUnbindFlight fail code is ${response.code} msg is ${response.message}, subMsg is ${response.subMessage}"
                )
                if (response.code == RequestConfig.successCode) {
                    LoginUtil.showLoginConflict(ActivityProvider.getContext())
                }
                Result.failure(RuntimeException(response.code.toString()))
            }
        }
    }

    /**
     * 无人机绑定遥控器
     */
    fun flightBindRc(data: DeviceBindRequest): LiveData<Result<String>> {
        // Declared as Result<String> rather than Result<String?>; the empty-string success
        // satisfies the non-null type.
        return CallAwaiter.fetchAsLiveData(dispatcher = Dispatchers.IO) {
            val response = CommonApi.flightBindRc(data)
            if (response.code == RequestConfig.errorCode) {
                LogUtil.errorWithTag(TAG, "flightBindRc success")
                Result.success("")
            } else {
                LogUtil.errorWithTag(
                    TAG,
                    "flightBindRc fail code is ${response.code} msg is ${response.message}, subMsg is ${response.subMessage}"
                )
                if (response.code == RequestConfig.successCode) {
                    LoginUtil.showLoginConflict(ActivityProvider.getContext())
                }
                Result.failure(RuntimeException(response.code.toString()))
            }
        }
    }

    /**
     * 无人机解绑遥控器
     */
    fun flightUnbindRc(data: DeviceBindRequest): LiveData<Result<String>> {
        // Mirrors flightBindRc with the same request type, differing only in the CommonApi
        // endpoint and the log text.
        return CallAwaiter.fetchAsLiveData(dispatcher = Dispatchers.IO) {
            val response = CommonApi.flightUnbindRc(data)
            if (response.code == RequestConfig.errorCode) {
                LogUtil.errorWithTag(TAG, "flightUnbindRc success")
                Result.success("")
            } else {
                LogUtil.errorWithTag(
                    TAG,
                    "flightUnbindRc fail code is ${response.code} msg is ${response.message}, subMsg is ${response.subMessage}"
                )
                if (response.code == RequestConfig.successCode) {
                    LoginUtil.showLoginConflict(ActivityProvider.getContext())
                }
                Result.failure(RuntimeException(response.code.toString()))
            }
        }
    }

    /**
     * 申请 care exchange
     */
    fun applyCareExchange(data: CareExchangeRequest): LiveData<Result<String>> {
        // Same success and failure mapping as the bind calls, taking a CareExchangeRequest.
        return CallAwaiter.fetchAsLiveData(dispatcher = Dispatchers.IO) {
            val response = CommonApi.applyCareExchange(data)
            if (response.code == RequestConfig.errorCode) {
                LogUtil.errorWithTag(TAG, "applyCareExchange success")
                Result.success("")
            } else {
                LogUtil.errorWithTag(
                    TAG,
                    "applyCareExchange fail code is ${response.code} msg is ${response.message}, subMsg is ${response.subMessage}"
                )
                if (response.code == RequestConfig.successCode) {
                    LoginUtil.showLoginConflict(ActivityProvider.getContext())
                }
                Result.failure(RuntimeException(response.code.toString()))
            }
        }
    }

    /**
     * 飞机绑定 care
     */
    fun flightBindCare(data: CareBindRequest): LiveData<Result<String>> {
        // Same mapping again, taking a CareBindRequest; the caller gets back only success or a
        // failure whose message is the code.
        return CallAwaiter.fetchAsLiveData(dispatcher = Dispatchers.IO) {
            val response = CommonApi.flightBindCare(data)
            if (response.code == RequestConfig.errorCode) {
                LogUtil.errorWithTag(TAG, "flightBindCare success")
                Result.success("")
            } else {
                LogUtil.errorWithTag(
                    TAG,
                    "flightBindCare fail code is ${response.code} msg is ${response.message}, subMsg is ${response.subMessage}"
                )
                if (response.code == RequestConfig.successCode) {
                    LoginUtil.showLoginConflict(ActivityProvider.getContext())
                }
                Result.failure(RuntimeException(response.code.toString()))
            }
        }
    }

    /**
     * 获取用户tips
     */
    fun getUserTips(data: String?): LiveData<Result<String?>> {
        // Unlike the bind calls, success returns response.data itself, which the String? type
        // allows to be null.
        return CallAwaiter.fetchAsLiveData(dispatcher = Dispatchers.IO) {
            val response = CommonApi.getUserTips(data)
            if (response.code == RequestConfig.errorCode) {
                LogUtil.errorWithTag(TAG, "getUserTips success data=${response.data}")
                Result.success(response.data)
            } else {
                LogUtil.errorWithTag(
                    TAG,
                    "getUserTips fail code is ${response.code} msg is ${response.message} subMsg is ${response.subMessage}"
                )
                if (response.code == RequestConfig.successCode) {
                    LoginUtil.showLoginConflict(ActivityProvider.getContext())
                }
                // This failure message embeds response.message instead of the code, e.g.
                // "getUserTips response msg is …", so callers cannot read the code back from the
                // exception text.
                Result.failure(RuntimeException("getUserTips response msg is ${response.message}"))
            }
        }
    }

    /**
     * 获取飞行tips
     */
    fun obtainFlyTips(data: FlyTipsRequest): LiveData<Result<CommResponse<*>>> {
        // Success returns the whole CommResponse rather than its data, leaving unpacking to the
        // caller; the star projection means the payload type is not checked here.
        return CallAwaiter.fetchAsLiveData(dispatcher = Dispatchers.IO) {
            val response = CommonApi.obtainFlyTips(data)
            if (response.code == RequestConfig.errorCode) {
                LogUtil.errorWithTag(TAG, "obtainFlyTips success")
                Result.success(response)
            } else {
                LogUtil.errorWithTag(
                    TAG,
                    "obtainFlyTips fail code is ${response.code} msg is ${response.message} subMsg is ${response.subMessage}"
                )
                if (response.code == RequestConfig.successCode) {
                    LoginUtil.showLoginConflict(ActivityProvider.getContext())
                }
                // Failure follows getUserTips: the exception text holds response.message, not the
                // code.
                Result.failure(RuntimeException("obtainFlyTips response msg is ${response.message}"))
            }
        }
    }

    /**
     * 上传激活故障，fire and forget - 启动后不关心结果
     */
    fun reportActivateFault(request: ActivateFaultRequest): Job {
        // A new CoroutineScope is built on each call and not stored; the returned Job is the only
        // handle for cancelling or joining the upload.
        return CoroutineScope(Dispatchers.IO).launch {
            val response = CommonApi.reportActivateFault(request)
            // Codes here come from ResultCode, converted with toInt(), rather than from
            // RequestConfig as in the other methods.
            if (response.code == ResultCode.SUCCESS.code.toInt()) {
                val data: Void? = response.data
                LogUtil.errorWithTag(TAG, "reportActivateFault success")
            }
            // Any non-success code is logged with its message only; no subMessage is logged and no
            // login prompt is shown.
            if (response.code != ResultCode.SUCCESS.code.toInt()) {
                LogUtil.errorWithTag(
                    TAG,
                    "reportActivateFault fail code is ${response.code} msg is ${response.message}"
                )
            }
            // Checked separately from the failure log above, so a NETWORK_EXCEPTION code produces
            // two log entries.
            if (response.code == ResultCode.NETWORK_EXCEPTION.code.toInt()) {
                LogUtil.errorWithTag(
                    TAG,
                    "reportActivateFault exception ${response.code} ${response.message}"
                )
            }
        }
    }
}
