/*
 * Adapts Retrofit and LiveData to coroutines. await suspends on a callback-style Call. lifeFetch
 * runs a suspend call inside a liveData builder and turns any thrown Exception into a failed
 * Result, so observers always get one emission.
 */
package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import com.zenlenix.log.LogUtil
import kotlin.Result
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object CallAwaiter {
    /**
     * Suspends until enqueue's callback fires. A transport failure resumes with its throwable. A
     * response whose body() is null, which Retrofit also returns for non-2xx statuses, resumes
     * with a RuntimeException.
     */
    suspend fun <T> Call<T>.await(): T {
        return suspendCoroutine { continuation ->
            enqueue(object : Callback<T> {
                override fun onFailure(call: Call<T>, t: Throwable) {
                    continuation.resumeWithException(t)
                }

                override fun onResponse(call: Call<T>, response: Response<T>) {
                    response.body()?.let { body ->
                        continuation.resume(body)
                    } ?: continuation.resumeWithException(
                        RuntimeException("response body is null")
                    )
                }
            })
        }
    }

    /** lifeFetch under the name and parameter name the repositories call. */
    fun <T> fetchAsLiveData(dispatcher: CoroutineContext, call: suspend () -> Result<T>): LiveData<Result<T>> =
        lifeFetch(dispatcher, call)

    /**
     * The liveData builder starts the block on context once an observer is active, and this block
     * emits exactly one Result.
     */
    fun <T> lifeFetch(
        context: CoroutineContext,
        call: suspend () -> Result<T>
    ): LiveData<Result<T>> =
        liveData(context) {
            // Only Exception subclasses are caught. Errors still propagate.
            val result = try {
                call()
            } catch (e: Exception) {
                LogUtil.errorWithTag("AtomNetwork","fire exception is ${e.message}")
                Result.failure<T>(e)
            }
            emit(result)
        }
}
